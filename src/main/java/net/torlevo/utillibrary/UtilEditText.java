package net.torlevo.utillibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.regex.Pattern;

/**
 * Input field of the forms, with regular-expression validation.
 */
public class UtilEditText extends MaterialEditText {

    public UtilEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 校验输入：整段文字匹配 regex 时清除错误提示并返回 true，否则在输入框下显示 errorMessage 并返回 false
     */
    public boolean doValidate(String regex, String errorMessage) {
        boolean valid = Pattern.matches(regex, getText().toString());
        setError(valid ? null : errorMessage);
        return valid;
    }
}
