package testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds what a screen shows. */
public final class Views {

	/** The views of this type in the tree, in drawing order. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Depth first: a parent comes before its children, and children come in index order. For a
	 * root holding A and B, with A holding C, the order is root, A, C, B.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/** Every text shown in the tree, in drawing order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView view : all(root, TextView.class)) {
			// Only the view's own visibility counts. A visible TextView inside a gone parent is
			// still listed.
			if (view.getVisibility() == View.VISIBLE) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	/** The shown view whose text this is. */
	public static TextView withText(View root, String text) {
		for (TextView view : all(root, TextView.class)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		// The first match in drawing order wins. The error lists only the visible texts.
		throw new AssertionError("nothing shows \"" + text + "\" in " + texts(root));
	}
}
