/*
 * Binds the comment box and the voice-note row, and seeds the box's text from an
 * ObservableField<String>. setContent stores the field, sets bit 0x1 and schedules a rebind.
 * executeBindings then copies the field's current value into the box, but only while the box is
 * still empty. WorkExamineCommonLayoutBinding extends this class and inherits all of this logic.
 */
package com.garvito.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;

/**
 * Written in the shape of generated code for res/layout/work_back_redo_common_layout.xml (root tag
 * "layout/work_back_redo_common_layout_0"): the comment box and the voice note row, which
 * WorkExamineCommonLayoutBinding shares.
 */
public class WorkBackRedoCommonLayoutBinding extends ViewDataBinding {
    @NonNull public final EditText editText;
    @NonNull public final TextView recodeTip;
    @NonNull public final Button recodeBtn;
    @NonNull public final LinearLayout recodeLayout;
    @NonNull public final LinearLayout recoderPlay;
    @NonNull public final ImageView recodeIcon;
    @NonNull public final TextView recodeTime;
    @NonNull public final Button delete;
    /**
     * Nothing registers for change callbacks on this field, so a later set() on it does not reach
     * the box. Only setContent or invalidateAll schedule the copy.
     */
    @Nullable private ObservableField<String> mContent;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WorkBackRedoCommonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.editText = root.findViewById(R.id.edit_text);
        this.recodeTip = root.findViewById(R.id.recode_tip);
        this.recodeBtn = root.findViewById(R.id.recode_btn);
        this.recodeLayout = root.findViewById(R.id.recode_layout);
        this.recoderPlay = root.findViewById(R.id.recoder_play);
        this.recodeIcon = root.findViewById(R.id.recode_icon);
        this.recodeTime = root.findViewById(R.id.recode_time);
        this.delete = root.findViewById(R.id.delete);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Calling this again after the teacher has typed changes nothing on screen, because the copy
     * is skipped once the box holds text.
     */
    public void setContent(@Nullable ObservableField<String> content) {
        this.mContent = content;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }
    @Nullable public ObservableField<String> getContent() { return mContent; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value must be an ObservableField or the cast throws. Other ids return false.
        if (BR.content == variableId) { setContent((ObservableField<String>) variable); return true; }
        return false;
    }
    @Override protected void executeBindings() {
        long dirty;
        // Taking and clearing the flags under the lock means a setContent that arrives mid-pass
        // sets 0x1 again and gets a later pass of its own.
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        // The content is the comment box's first text: a comment already filled in (the standard) is kept.
        if ((dirty & 0x3L) != 0 && mContent != null && editText.length() == 0) editText.setText(mContent.get());
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    /**
     * Resets the flags to 0x2, which passes the 0x3 mask. A reset still cannot overwrite text the
     * box already holds.
     */
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to its own
     * container. Layout params from a parent are therefore not applied.
     */
    @NonNull public static WorkBackRedoCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.work_back_redo_common_layout, null, false);
    }
}
