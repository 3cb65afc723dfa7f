/*
 * Wraps a label, an EditText and an arrow icon inflated from one layout. The field works in one of
 * three ways. It can take free text. Made read-only, it runs a click action. Given options, it
 * becomes a read-only dropdown: a tap opens a list popup, and a pick writes the option into the
 * text and reports its index. Only one click listener can sit on the EditText, so
 * setOnReadOnlyClick and setDropdownOptions replace each other, and whichever is called last wins.
 */
package com.gallevia.babyschedule.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.gallevia.babyschedule.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A labelled input box: free text, read-only with a click action, or a dropdown of options. */
public final class FieldInputView extends LinearLayout {
  @NonNull public final EditText editText;
  private final TextView labelView;
  private final ImageView arrowView;
  private final List<String> options = new ArrayList<>();
  @Nullable private Function1<Integer, Unit> onDropdownSelected;
  @Nullable private ListPopupWindow dropdown;

  public FieldInputView(Context context) {
    this(context, null);
  }

  public FieldInputView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    // Inflates with attachToRoot true, so the label, field and arrow become children of this
    // layout and the findViewById calls below find them.
    LayoutInflater.from(context).inflate(R.layout.view_field_input, this, true);
    labelView = findViewById(R.id.tv_field_label);
    editText = findViewById(R.id.et_field);
    arrowView = findViewById(R.id.iv_field_arrow);
  }

  /** A null or empty label hides the label line. */
  public void setFieldLabel(@Nullable String label) {
    labelView.setText(label);
    labelView.setVisibility(label == null || label.isEmpty() ? GONE : VISIBLE);
  }

  public void setReadOnly(boolean readOnly) {
    // Without focus the keyboard does not open on tap, but click listeners on the EditText still
    // fire.
    editText.setFocusable(!readOnly);
    editText.setFocusableInTouchMode(!readOnly);
    editText.setCursorVisible(!readOnly);
  }

  public void setOnReadOnlyClick(@NonNull Function0<Unit> action) {
    // Replaces any listener set by setDropdownOptions, and the reverse also holds.
    editText.setOnClickListener(v -> action.invoke());
  }

  public void setMultiline(boolean multiline, int minLines) {
    if (multiline) {
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
      editText.setMinLines(minLines);
    } else {
      editText.setInputType(InputType.TYPE_CLASS_TEXT);
      editText.setSingleLine(true);
    }
  }

  public void setFieldValue(@Nullable String value) {
    editText.setText(value);
  }

  @NonNull
  public String getFieldValue() {
    // The value is trimmed, so "  milk " comes back as "milk" and input of only spaces comes back
    // empty.
    return editText.getText().toString().trim();
  }

  /** Turns the field into a read-only dropdown showing the first option. */
  public void setDropdownOptions(@NonNull List<String> values) {
    // Copies the given elements into the field's own list, so the popup and the index passed to
    // the listener refer to this snapshot.
    options.clear();
    options.addAll(values);
    setReadOnly(true);
    arrowView.setVisibility(VISIBLE);
    // An empty list leaves the current text unchanged and opens an empty popup.
    if (!values.isEmpty()) editText.setText(values.get(0));
    editText.setOnClickListener(this::showDropdown);
  }

  public void setOnDropdownSelected(@NonNull Function1<Integer, Unit> listener) {
    onDropdownSelected = listener;
  }

  private void showDropdown(View anchor) {
    // A new popup is built on every tap, from the options held at that moment.
    ListPopupWindow popup = new ListPopupWindow(getContext());
    popup.setAnchorView(anchor);
    popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options));
    popup.setOnItemClickListener((parent, view, position, id) -> {
      editText.setText(options.get(position));
      if (onDropdownSelected != null) onDropdownSelected.invoke(position);
      popup.dismiss();
    });
    // Kept so dismissDropdown can close the popup from outside, for example before the screen goes
    // away.
    dropdown = popup;
    popup.show();
  }

  public void dismissDropdown() {
    if (dropdown != null) dropdown.dismiss();
    dropdown = null;
  }
}
