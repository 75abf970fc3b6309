/*
 * Turns an EditText into an amount field once setTwoFloat is called. From then on, any edit whose
 * result would not be a valid amount is rejected.
 */
package net.torlevo.utillibrary;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Amount field: accepts a decimal number with at most two fraction digits.
 */
public class UtilEdit extends EditText {

    public UtilEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 限制输入为最多 integerDigits 位整数、最多两位小数的金额
     */
    public void setTwoFloat(int integerDigits) {
        // Example with integerDigits 4: "1234.56" and "1." pass, but "12345" and "1.234" fail. ""
        // and "." also pass, since both parts may be empty.
        final Pattern amount = Pattern.compile("\\d{0," + integerDigits + "}(\\.\\d{0,2})?");
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters set before, including ones set in XML.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: the part before the replaced
                // range, then the new input, then the rest.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // null keeps the edit as typed; "" drops the inserted text. The pattern must match
                // the whole result.
                return amount.matcher(result).matches() ? null : "";
            }
        }});
    }
}
