package com.ralmetia.pdf

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import api.ApiClientManager
import app.di.ScreenVisitor
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.loans.client.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Shows one PDF in a [PdfViewerFragment]. The document is either a local file (FILE_PATH_EXTRA) or
 * downloaded from URL_EXTRA (an app path or, with URL_DIRECT, a full URL) into a temp file first.
 * ALLOW_SHARE, ACCEPT_EXTRA and REJECT_EXTRA become the fragment's share/accept/reject switches;
 * the fragment sets the result (200 accepted, 400 rejected) and finishes.
 */
class PdfViewerActivity : SNAppCompatActivity() {
    @Inject
    lateinit var apiClientManager: ApiClientManager

    private var menuAction: (() -> Unit)? = null
    private var documentPath: String? = null
    private var documentUrl: String? = null
    // A fixed id, so that the fragment restored after recreation finds its container again.
    private val containerId = R.id.container

    override fun injectComponent(appComponent: ScreenVisitor) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = containerId })
        // The viewer's header: the document's name, and a close button.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                v.findViewById<TextView>(R.id.pdf_title)?.text = f.arguments?.getString("DOC_NAME") ?: getString(R.string.unknown_document)
                v.findViewById<View>(R.id.pdf_close)?.setOnClickListener { finish() }
            }
        }, false)
        if (savedInstanceState != null) {
            documentPath = savedInstanceState.getString("document_path")
            documentUrl = savedInstanceState.getString("document_url")
            return
        }

        val filePath = intent.getStringExtra("FILE_PATH_EXTRA")
        val url = intent.getStringExtra("URL_EXTRA")
        when {
            !filePath.isNullOrBlank() -> showDocument(filePath, null)
            !url.isNullOrBlank() -> addDisposable(
                download(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showDocument(it.absolutePath, url) }, { onDownloadError(it) })
            )
            else -> onDownloadError(IllegalArgumentException("No document to show"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("document_path", documentPath)
        outState.putString("document_url", documentUrl)
    }

    private fun download(url: String): Single<File> = Single.fromCallable {
        val response = apiClientManager.service.downloadUrl(url).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} for $url")
        val file = File.createTempFile("document", ".pdf", cacheDir)
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    }

    private fun onDownloadError(throwable: Throwable) {
        logUtils.logError(throwable)
        Toast.makeText(this, getString(R.string.error_opening_document), Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun showDocument(path: String, originalUrl: String?) {
        documentPath = path
        documentUrl = originalUrl
        val fragment = PdfViewerFragment()
        fragment.arguments = Bundle().apply {
            putString("temp_pdf_filename", path)
            // a local file (a generated letter) is named by its file; a download's temporary file names nothing
            putString("DOC_NAME", intent.getStringExtra("DOC_NAME") ?: File(path).name.takeIf { originalUrl == null })
            putBoolean("allow_share", intent.getBooleanExtra("ALLOW_SHARE", false))
            putBoolean("ACCEPTABLE", intent.getBooleanExtra("ACCEPT_EXTRA", false))
            putBoolean("REJECTABLE", intent.getBooleanExtra("REJECT_EXTRA", false))
            putBoolean("from_activity_feed", intent.getBooleanExtra("from_activity_feed", false))
            if (originalUrl != null && intent.getBooleanExtra("URL_DIRECT", false)) putString("ORIGINAL_URL", originalUrl)
        }
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    /**
     * Shows a delete entry in the options menu that runs the given action.
     */
    fun bindMenuButton(action: () -> Unit) {
        menuAction = action
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (menuAction != null) menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_DELETE) {
            menuAction?.invoke()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun documentName(): String = intent.getStringExtra("DOC_NAME") ?: documentPath?.let { File(it).name } ?: ""

    /** The shown PDF as a shareable content uri (files under the app's cache or files folders). */
    private fun documentUri(): Uri? = documentPath?.let {
        try {
            FileProvider.getUriForFile(this, FILE_PROVIDER, File(it))
        } catch (e: IllegalArgumentException) {
            logUtils.logError(e)
            null
        }
    }

    /** Hands the PDF file to an app chosen by the user. */
    fun sharePdf() {
        val uri = documentUri() ?: return openInBrowser()
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, documentName()))
    }

    /** An email with the PDF attached. */
    fun sharePdfByEmail() {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/html")
            .putExtra(Intent.EXTRA_SUBJECT, documentName())
        documentUri()?.let {
            intent.putExtra(Intent.EXTRA_STREAM, it).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, documentName()))
    }

    /** An email carrying the server's link to the letter, which the server keeps. */
    fun sendEmailFromServer() {
        val link = documentLink() ?: return sharePdfByEmail()
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/html")
            .putExtra(Intent.EXTRA_SUBJECT, documentName())
            .putExtra(Intent.EXTRA_TEXT, link)
        startActivity(Intent.createChooser(intent, documentName()))
    }

    /** Opens the document's address in a browser; a local file opens in a PDF viewer. */
    fun openInBrowser() {
        val link = documentLink()
        val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link))
        else Intent(Intent.ACTION_VIEW).setDataAndType(documentUri() ?: return, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.error_opening_document), Toast.LENGTH_SHORT).show()
        }
    }

    private fun documentLink(): String? {
        val url = documentUrl ?: intent.getStringExtra("URL_EXTRA") ?: return null
        return app.pdf.PdfUtils.absoluteUrl(url)
    }

    companion object {
        private const val FILE_PROVIDER = "com.ralmetia.loans.client.sn_file_provider.s__6966"
        private const val MENU_DELETE = 1
    }
}
