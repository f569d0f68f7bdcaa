/*
 * Reads the stream to its end, closes it, decodes it as UTF-8 and splits it at each '\n', so
 * get(n) returns line n counting from 0; load has to run before get.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The strings of one language: line n of a UTF-8 text is string n.
 */
public class StringTable {
    private static String[] strings;

    public static void load(DataInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            bytes.write(b);
        }
        in.close();
        String text = new String(bytes.toByteArray(), "UTF-8");
        Vector lines = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf('\n', start)) >= 0) {
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        // The part after the last '\n' is kept too, so "a\nb\n" gives three strings, the last one
        // empty.
        lines.addElement(text.substring(start));
        strings = new String[lines.size()];
        lines.copyInto(strings);
    }

    public static String get(int index) {
        return strings[index];
    }
}
