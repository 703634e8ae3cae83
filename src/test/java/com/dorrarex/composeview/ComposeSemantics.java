package com.dorrarex.composeview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;
import java.util.function.Predicate;

/** Reads and clicks what a Compose screen shows, through its semantics (merged as a user sees them). */
public final class ComposeSemantics {
    private ComposeSemantics() {
    }

    /** The node of {@code activity}'s screen whose text matches {@code text}, or null. */
    public static SemanticsNode find(Activity activity, Predicate<String> text) {
        RootForTest root = composeRoot(activity.getWindow().getDecorView());
        return root == null ? null : find(root.getSemanticsOwner().getRootSemanticsNode(), text);
    }

    public static void click(SemanticsNode node) {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    private static RootForTest composeRoot(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, Predicate<String> text) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null && texts.stream().anyMatch(t -> text.test(t.getText()))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
