// Stand-in for KJChat's DisplayRules: the emoji the chat keyboard offers, and backspace.
package org.kymjs.chat.emoji;

import android.text.Editable;
import android.widget.EditText;

public enum DisplayRules {
    SMILE("\uD83D\uDE0A"), LAUGH("\uD83D\uDE04"), WINK("\uD83D\uDE09"), LOVE("\uD83D\uDE0D"),
    CRY("\uD83D\uDE22"), ANGRY("\uD83D\uDE20"), SURPRISE("\uD83D\uDE2E"), GOOD("\uD83D\uDC4D");

    private final String value;

    DisplayRules(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end < 0) {
            end = text.length();
        }
        if (end > 0) {
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
    }
}
