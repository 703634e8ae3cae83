/*
 * Builds a compound input field: inflates a layout holding a title, an edit field, an indicator
 * text and an error text, then exposes setters for them. The two-argument constructor reads XML
 * attributes to set the title, hint, input type, multi-line mode and left drawable. When its flag
 * is set, it also attaches a PasswordStrengthWatcher to the edit field and indicator. Focus and
 * enabled state are forwarded to the inner EditText, so the control behaves as that field. In the
 * layout editor the child lookups and all view configuration are skipped.
 */
package com.dorrarex.kts.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.R;

import unnamed.DeviceCapabilities;
import unnamed.PasswordStrengthWatcher;
import unnamed.ShieldStyleables;

public class FormEditControl extends LinearLayout
{
  private TextView titleText;
  private TextView errorText;
  /**
   * Links editText to indicatorText; created only when the showWeakPasswordLabel attribute is
   * true, and any earlier watcher is detached first.
   */
  private PasswordStrengthWatcher validator;
  /**
   * Appearance resource ids from attributes 2 to 5, 0 when unset; only passed on to the
   * PasswordStrengthWatcher.
   */
  private int titleAppearanceResId;
  private int errorAppearanceResId;
  private int indicatorAppearanceResId;
  private int editAppearanceResId;
  private TextView indicatorText;
  private EditText editText;

  public FormEditControl(Context context)
  {
    super(context);
    initViews(context);
  }

  public FormEditControl(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // Inflation must come first: the attribute handling below writes into titleText, editText and
    // indicatorText, which initViews looks up.
    initViews(context);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, ShieldStyleables.FormEditControl);
    // Attributes are read by index into the ShieldStyleables.FormEditControl array, so these
    // indices must match that array's order; each read defaults to 0 or false when the attribute
    // is absent.
    int titleTextResId = typedArray.getResourceId(0, 0);
    int hintResId = typedArray.getResourceId(1, 0);

    int inputType = typedArray.getInt(10, 0);
    // Read as a plain integer flag; only the value 1 switches the field to multi-line below.
    int multiStringResId = typedArray.getInt(7, 0);
    int titleBottomPadding = typedArray.getDimensionPixelSize(6, 0);
    int drawableLeftResId = typedArray.getInt(9, 0);
    boolean showWeakPasswordLabel = typedArray.getBoolean(8, false);

    titleAppearanceResId = typedArray.getResourceId(2, 0);
    errorAppearanceResId = typedArray.getResourceId(3, 0);
    indicatorAppearanceResId = typedArray.getResourceId(4, 0);
    editAppearanceResId = typedArray.getResourceId(5, 0);

    // Recycled before any view work, since every needed value has already been copied into locals
    // and fields.
    typedArray.recycle();

    // In the layout editor the child fields stay null because initViews skips the lookups, so all
    // view configuration is skipped there too.
    if(!isInEditMode())
    {
      String title = (titleTextResId != 0) ? context.getString(titleTextResId) : null;
      // A missing title attribute yields null, which hides the title row.
      setTitle(title, titleBottomPadding);

      if(multiStringResId == 1)
      {
        // Multi-line mode: at least 15 lines tall, with text anchored at the top-left corner.
        editText.setMinLines(15);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
          | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
      }
      // Runs after the multi-line block, so an explicit input type replaces the multi-line flags
      // rather than adding to them; with both set, the field keeps 15 minimum lines but takes only
      // the given input type.
      if(inputType != 0)
      {
        editText.setInputType(inputType);
      }

      String hint = (hintResId != 0) ? context.getString(hintResId) : null;
      setEditHint(hint);

      if(drawableLeftResId != 0)
      {
        // Passed as the left drawable resource; 0 for the other three sides leaves them empty.
        editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeftResId, 0, 0, 0);
      }

      if(showWeakPasswordLabel)
      {
        if(validator != null)
        {
          validator.detach();
          validator = null;
        }
        indicatorText.setVisibility(View.GONE);
        indicatorText.setVisibility(View.VISIBLE);

        // The watcher gets the edit field, the indicator and the four appearance ids; the third
        // argument is passed as null.
        validator = new PasswordStrengthWatcher(editText, indicatorText, null, titleAppearanceResId,
          errorAppearanceResId, indicatorAppearanceResId, editAppearanceResId);
      }
    }
  }

  private void initViews(Context context)
  {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    DeviceCapabilities.isLegacy();

    // Attaches the inflated children directly to this LinearLayout, so the findViewById calls
    // below search them.
    inflater.inflate(R.layout.form_edit_control_kts, this, true);

    if(!isInEditMode())
    {
      titleText = (TextView)findViewById(R.id.commonText);
      errorText = (TextView)findViewById(R.id.errorText);
      indicatorText = (TextView)findViewById(R.id.indicatorText);
      editText = (EditText)findViewById(R.id.commonEdit);

      // Both children carry this control's id as a boxed Integer tag, so code that only receives
      // the inner edit or error view can tell which control it belongs to; an id set later with
      // setId is not copied.
      Integer id = getId();
      editText.setTag(id);
      errorText.setTag(id);

      setFocusable(true);
      setFocusableInTouchMode(true);

      // All three auxiliary texts start hidden; setTitle, setError and the watcher setup reveal
      // them.
      titleText.setVisibility(View.GONE);
      indicatorText.setVisibility(View.GONE);
      errorText.setVisibility(View.GONE);
    }
  }

  @ViewDebug.ExportedProperty(category = "focus")
  public boolean isFocused()
  {
    // Reports focus when the inner field holds it, so callers checking the control see the field's
    // focus.
    if(!isInEditMode() && editText.isFocused())
    {
      return true;
    }
    return super.isFocused();
  }

  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect)
  {
    // Focus always goes to the inner field; the direction and the previous rectangle are ignored.
    return editText.requestFocus();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    if(!isInEditMode())
    {
      // The inner field is enabled or disabled together with the control.
      editText.setEnabled(enabled);
    }
    super.setEnabled(enabled);
  }

  public void setTitle(String s, int titleBottomPadding)
  {
    if(s == null)
    {
      titleText.setVisibility(View.GONE);
    }else
    {
      if(titleText.getVisibility() != View.VISIBLE)
      {
        titleText.setVisibility(View.VISIBLE);
      }
      titleText.setText(s);
      // Only the bottom padding changes; the other three sides keep their values. A null title
      // leaves the padding untouched.
      titleText.setPadding(titleText.getPaddingLeft(), titleText.getPaddingTop(), titleText.getPaddingRight(), titleBottomPadding);
    }
  }

  public void setEditHint(String s)
  {
    editText.setHint(s);
  }

  public void setEditText(String s)
  {
    editText.setText(s);
  }

  public void setError(Spanned s, OnClickListener listener)
  {
    // Shows the error view with the given styled text and routes its clicks to listener.
    errorText.setText(s);
    errorText.setOnClickListener(listener);
    errorText.setVisibility(View.VISIBLE);
  }

  public void setEditFocusable(boolean isFocusable)
  {
    editText.setFocusable(isFocusable);
  }

  public void setEditOnClickListener(View.OnClickListener listener)
  {
    editText.setOnClickListener(listener);
  }
}
