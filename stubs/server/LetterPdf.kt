// Stand-in for the app's server: writes a letter as a one-page PDF (PDF 1.4, Helvetica, US Letter)
// byte by byte, so the letter routes answer a real document made from the letter's text.
package stubs.server

import java.io.ByteArrayOutputStream

object LetterPdf {
    private const val WIDTH = 612
    private const val HEIGHT = 792
    private const val MARGIN = 72
    private const val MAX_CHARS = 88

    /** A one-page PDF showing [title] and then [paragraphs], each wrapped to the page width (an empty one is a blank line). */
    fun render(title: String, paragraphs: List<String>): ByteArray {
        val lines = paragraphs.flatMap { wrap(it) }
        val content = StringBuilder()
        content.append("BT\n/F2 16 Tf\n$MARGIN ${HEIGHT - MARGIN} Td\n(").append(escape(title)).append(") Tj\n")
        content.append("/F1 11 Tf\n15 TL\n0 -30 Td\n")
        lines.take((HEIGHT - 2 * MARGIN - 30) / 15).forEach { content.append("(").append(escape(it)).append(") Tj T*\n") }
        content.append("ET\n")
        val stream = content.toString().toByteArray(Charsets.ISO_8859_1)

        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $WIDTH $HEIGHT] /Contents 4 0 R /Resources << /Font << /F1 5 0 R /F2 6 0 R >> >> >>",
            null, // the content stream, written below
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>",
            "<< /Title (${escape(title)}) /Producer (stand-in server) >>"
        )
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
        write("%PDF-1.4\n")
        out.write(byteArrayOf('%'.code.toByte(), 0xE2.toByte(), 0xE3.toByte(), 0xCF.toByte(), 0xD3.toByte(), '\n'.code.toByte()))
        val offsets = objects.mapIndexed { i, body ->
            val offset = out.size()
            write("${i + 1} 0 obj\n")
            if (body == null) {
                write("<< /Length ${stream.size} >>\nstream\n"); out.write(stream); write("\nendstream\n")
            } else write("$body\n")
            write("endobj\n")
            offset
        }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write(String.format("%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R /Info ${objects.size} 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    private fun wrap(text: String): List<String> {
        if (text.isBlank()) return listOf("")
        val lines = mutableListOf<String>()
        var line = StringBuilder()
        text.split(Regex("\\s+")).filter { it.isNotEmpty() }.forEach { word ->
            if (line.isNotEmpty() && line.length + 1 + word.length > MAX_CHARS) { lines.add(line.toString()); line = StringBuilder() }
            if (line.isNotEmpty()) line.append(' ')
            line.append(word)
        }
        if (line.isNotEmpty()) lines.add(line.toString())
        return lines
    }

    /** A PDF literal string's text: backslash, parentheses escaped, characters outside Latin-1 as '?'. */
    private fun escape(s: String): String = buildString {
        s.forEach { c ->
            when {
                c == '\\' || c == '(' || c == ')' -> append('\\').append(c)
                c.code in 32..255 -> append(c)
                else -> append('?')
            }
        }
    }
}
