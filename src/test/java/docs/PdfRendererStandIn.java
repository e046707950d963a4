/*
 * Replaces PdfRenderer under Robolectric. The constructor reads the whole descriptor, rejects
 * bytes that do not start with %PDF, and counts the pages. openPage builds a Page for the shadowed
 * renderer, and the PageStandIn shadow gives every page a fixed 612 by 792 size and draws nothing.
 * Tests register both classes through their @Config shadows.
 */
package docs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's PDF engine (android.graphics.pdf.PdfRenderer is native and Robolectric has none):
 * the page count is read from the file's page objects; pages are US Letter and render as blank.
 */
@Implements(PdfRenderer.class)
public class PdfRendererStandIn {
    /**
     * Robolectric injects the shadowed renderer here; it is handed to Page's constructor so each
     * page belongs to it.
     */
    @RealObject private PdfRenderer real;
    /**
     * Set once in the constructor and only returned afterwards.
     */
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[8192];
        // Copies the file in 8 KB chunks until read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        // ISO-8859-1 maps each byte to exactly one char, so binary content decodes without error
        // and markers match byte for byte.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one equals the number
        // of matches. The lookahead skips "/Pages". For example, a file with one "/Type /Page"
        // splits into two pieces, giving 1; a file with none gives 0.
        pageCount = text.split("/Type\\s*/Page(?![a-z])", -1).length - 1;
    }

    @Implementation
    protected int getPageCount() { return pageCount; }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Page's constructor is called reflectively with the renderer and index, and Robolectric
        // routes it to PageStandIn's empty constructor.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {}

    /** One page of the stand-in: US Letter in points, drawn as nothing. */
    @Implements(PdfRenderer.Page.class)
    public static class PageStandIn {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {}

        /**
         * 612 by 792 points is US Letter: 8.5 by 11 inches at 72 points per inch.
         */
        @Implementation
        protected int getWidth() { return 612; }

        @Implementation
        protected int getHeight() { return 792; }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {}

        @Implementation
        protected void close() {}
    }
}
