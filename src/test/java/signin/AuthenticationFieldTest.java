/*
 * Checks how an AuthenticationField built from JSON judges a typed value: isValid says whether it
 * passes, and getError then holds a "res:" key string, or "" after a pass. The cases cover a
 * required email field, an optional text field, a radio field with one offered option, an
 * agreement field and a field typed "INTEGER". The plain Application set by @Config keeps the
 * app's own application class out of these checks.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralmetia.auth.models.AuthenticationField;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules that the sign-in prompt applies to what a person types in the server's fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticationFieldTest {

    private static AuthenticationField field(String json) throws Exception {
        // getFromJson returns a function, and invoking it on the parsed JSONObject builds the
        // field.
        return AuthenticationField.Companion.getFromJson().invoke(new JSONObject(json));
    }

    @Test
    public void requiredEmailFieldRefusesEmptyAndMalformedValues() throws Exception {
        AuthenticationField email = field("{\"key\":\"email\",\"hint\":\"Email\",\"type\":\"email\",\"required\":true}");
        assertEquals(AuthenticationField.FieldType.EMAIL, email.getType());

        assertFalse(email.isValid(""));
        // For an empty required value, the error key carries the field's hint, "Email", after a
        // colon.
        assertEquals("res:validation_is_required:Email", email.getError());
        assertFalse(email.isValid("not-an-address"));
        assertEquals("res:validations_email", email.getError());
        assertTrue(email.isValid("officer@harbor.test"));
        assertEquals("", email.getError());
    }

    @Test
    public void optionalFieldsAcceptEmptyValuesAndChoicesMustBeOffered() throws Exception {
        // With no "required" key, the empty string passes.
        assertTrue(field("{\"key\":\"nick\",\"type\":\"text\"}").isValid(""));

        AuthenticationField radio = field("{\"key\":\"role\",\"type\":\"radio\",\"required\":true,"
                + "\"options\":[{\"label\":\"Buyer\",\"value\":\"buyer\"}]}");
        assertTrue(radio.isValid("buyer"));
        // "seller" is not empty, but it is refused because no option has that value.
        assertFalse(radio.isValid("seller"));
        assertEquals("res:validations_radio", radio.getError());

        AuthenticationField agreement = field("{\"key\":\"terms\",\"type\":\"agreement\",\"required\":true}");
        assertFalse(agreement.isValid("false"));
        assertTrue(agreement.isValid("true"));

        // A value of "ten" is refused for a field whose type is written in capitals.
        assertFalse(field("{\"key\":\"units\",\"type\":\"INTEGER\"}").isValid("ten"));
    }
}
