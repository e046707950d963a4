package widget

/** The option spinner adapter, under the name the partner link rows use. */
typealias LinkTypeSpinnerAdapter = app.adapters.LinkTypeSpinnerAdapter
