// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.actions.SrnRemoteInputAction (the SDK is not served):
// an action that asks for input on the watch (keyboard text or one choice of a list).
package com.samsung.android.sdk.richnotification.actions;

import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the icon, the requested input mode and each mode's settings, with no getters for any of
 * them, so nothing set here is read back. The keyboard mode rejects a prefill longer than its
 * character limit whichever is set first: with a limit of 5, a 6-character prefill throws
 * IllegalStateException, and so does a limit of 5 set after that prefill.
 */
public final class SrnRemoteInputAction extends SrnAction {

    private SrnImageAsset icon;
    private InputMode inputMode;

    public SrnRemoteInputAction(String label) {
        super(label);
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setRequestedInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }

    public abstract static class InputMode {
        InputMode() {
        }
    }

    public static final class InputModeFactory {

        private InputModeFactory() {
        }

        public static KeyboardInputMode createKeyboardInputMode() {
            return new KeyboardInputMode();
        }

        public static SingleSelectInputMode createSingleSelectInputMode() {
            return new SingleSelectInputMode();
        }
    }

    public static final class KeyboardInputMode extends InputMode {

        public enum KeyboardType {
            NORMAL, NUMBER, EMOJI
        }

        private KeyboardType keyboardType = KeyboardType.NORMAL;
        private String prefillText;
        private int charLimit = Integer.MAX_VALUE;

        KeyboardInputMode() {
        }

        public KeyboardInputMode setPrefillString(String prefill) {
            if (prefill != null && charLimit < prefill.length()) {
                throw new IllegalStateException("prefillString is less than the character limit.");
            }
            prefillText = prefill;
            return this;
        }

        public KeyboardInputMode setCharacterLimit(int limit) {
            if (limit < 0) {
                throw new IllegalArgumentException("character limit must be bigger than zero.");
            }
            if (prefillText != null && limit < prefillText.length()) {
                throw new IllegalStateException("prefillString is less than the character limit.");
            }
            charLimit = limit;
            return this;
        }

        public KeyboardInputMode setKeyboardType(KeyboardType type) {
            keyboardType = type == null ? KeyboardType.NORMAL : type;
            return this;
        }
    }

    public static final class SingleSelectInputMode extends InputMode {

        private final List<String[]> choices = new ArrayList<String[]>();
        private final List<SrnImageAsset> icons = new ArrayList<SrnImageAsset>();

        SingleSelectInputMode() {
        }

        public SingleSelectInputMode addChoice(String label, String choiceId) {
            return addChoice(label, choiceId, null);
        }

        public SingleSelectInputMode addChoice(String label, String choiceId, SrnImageAsset icon) {
            if (label == null) {
                throw new NullPointerException("label is null.");
            }
            if (choiceId == null) {
                throw new NullPointerException("choiceID is null.");
            }
            choices.add(new String[]{label, choiceId});
            icons.add(icon);
            return this;
        }
    }
}
