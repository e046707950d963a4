package app.badges;

import org.json.JSONObject;

import app.loan2.DocRequest;
import kotlin.jvm.functions.Function1;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import app.json.JsonConverters;

/**
 * A custom form sent to a borrower: which form, its state on the server and the form itself
 * (structure, fields and the answers saved so far). Built from the server's JSON and kept as that
 * JSON, so toJson gives back exactly what was read.
 */
public class CustomFormRequest {
    private final JSONObject json;
    private final LoanForm form;

    public CustomFormRequest(JSONObject json) {
        this.json = json;
        JSONObject formJson = json.optJSONObject("form");
        this.form = LoanForm.Companion.getFromJson().invoke(formJson != null ? formJson : new JSONObject());
    }

    public String getGuid() {
        return json.optString("guid", "");
    }

    public String getFormType() {
        return json.optString("form_type", "");
    }

    public String getTitle() {
        return json.optString("title", "");
    }

    public String getStatus() {
        return json.optString("status", "");
    }

    public String getLoanGuid() {
        return json.optString("loan_guid", "");
    }

    public String getAppUserGuid() {
        return json.optString("app_user_guid", "");
    }

    /** The line shown under the title in a loan's to-do list. */
    public String getLabel() {
        return json.optString("label", "");
    }

    /** The same line as a "res:" string key, when the server names one. */
    public String getLabelResource() {
        return json.optString("label_resource", "");
    }

    public boolean getHasResourceLabel() {
        return !getLabelResource().isEmpty();
    }

    public String getSecondaryLabelResource() {
        return json.optString("secondary_label_resource", "");
    }

    public boolean getHasSecondaryLabel() {
        return !getSecondaryLabelResource().isEmpty();
    }

    public boolean isComplete() {
        return "completed".equalsIgnoreCase(getStatus());
    }

    public boolean isRequired() {
        return json.optBoolean("required", false);
    }

    /** What a completed request still offers (e.g. viewing it), or null when nothing. */
    public String getAction() {
        return json.isNull("action") ? null : json.optString("action", null);
    }

    public boolean hasUpdate() {
        return !getUpdate().isEmpty();
    }

    public String getUpdate() {
        return json.optString("update", "");
    }

    public boolean hasSecondUpdate() {
        return !getSecondUpdate().isEmpty();
    }

    public String getSecondUpdate() {
        return json.optString("second_update", "");
    }

    /** The document request this form stands for, or null when there is none. */
    public DocRequest getLinkedDocument() {
        JSONObject doc = json.optJSONObject("linked_document");
        return doc == null ? null : DocRequest.Companion.getFromJson().invoke(doc);
    }

    /** A request can still be filled in until it is completed. */
    public boolean isActionable() {
        return !isComplete();
    }

    public boolean requiresTwoFactor() {
        return json.optBoolean("requires_two_factor", false);
    }

    /** The page the borrower stopped at, where filling in resumes. */
    public int nextPage() {
        return json.optInt("page_number", 0);
    }

    public LoanForm getForm() {
        return form;
    }

    public JSONObject toJson() {
        return json;
    }

    public static final Function1<JSONObject, CustomFormRequest> parser = CustomFormRequest::new;

    public static final Function1<JSONObject, CustomFormRequest> converter = parser;

    /** The body of a form request call, read by JsonConverterFactory. */
    public static final Converter<ResponseBody, CustomFormRequest> responseConverter = JsonConverters.INSTANCE.responseConverter(parser);
}
