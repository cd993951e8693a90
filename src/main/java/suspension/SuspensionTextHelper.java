/*
 * Derives the letter shown on a floating list header for an index bean.
 */
package suspension;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Locale;

/**
 * The floating title of an index item: the tag the index helper gave it, or, before the list was
 * indexed, the first letter of its target in upper case ("#" when that is not a Latin letter).
 */
public final class SuspensionTextHelper {

    private SuspensionTextHelper() {
    }

    public static String textOf(BaseIndexPinyinBean bean) {
        String tag = bean.getBaseIndexTag();
        if (tag != null && !tag.isEmpty()) {
            return tag;
        }
        String target = bean.getTarget();
        if (target == null || target.trim().isEmpty()) {
            return "#";
        }
        // Only the first trimmed character counts: " apple" gives "A", while "9 holes" or a
        // non-Latin first character falls back to "#".
        String first = target.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        char c = first.charAt(0);
        return c >= 'A' && c <= 'Z' ? first : "#";
    }
}
