/*
 * Holds a requestable custom form as a key and a button label, neither of which is ever null, and
 * moves it between JSON maps, GraphQL fragments and parcels. toMap writes the same two keys that
 * fromJson reads, and writeToParcel writes the key and then the label, in the order CREATOR reads
 * them back.
 */
package app.badges;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import app.loan.AllowableCustomFormRequestsFragment;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

/**
 * A custom form that may be requested on a loan: its form type key (e.g. "econsent_request") and
 * the label of the button that requests it.
 */
public class FormType implements Parcelable {
    private final String key;
    private final String label;

    public FormType(String key, String label) {
        // Null becomes the empty string, so equals and hashCode can call methods on both fields
        // without a null check.
        this.key = key == null ? "" : key;
        this.label = label == null ? "" : label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /** The keys fromJson reads, so a stored loan reads its form types back. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("form_type", key);
        map.put("button_label", label);
        return map;
    }

    /**
     * A missing key gives the empty string rather than null, which matches the constructor's own
     * default.
     */
    public static final Function1<JSONObject, FormType> fromJson =
            json -> new FormType(json.optString("form_type", ""), json.optString("button_label", ""));

    public static FormType fromFragment(AllowableCustomFormRequestsFragment fragment) {
        return new FormType(fragment.getForm_type().getRawValue(), fragment.getButton_label());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FormType)) return false;
        FormType other = (FormType) o;
        return key.equals(other.key) && label.equals(other.label);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal form types always hash
        // alike.
        return 31 * key.hashCode() + label.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
    }

    public static final Creator<FormType> CREATOR = new Creator<FormType>() {
        @Override
        public FormType createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read is the key and the
            // second is the label, mirroring writeToParcel.
            return new FormType(in.readString(), in.readString());
        }

        @Override
        public FormType[] newArray(int size) {
            return new FormType[size];
        }
    };
}
