/*
 * Binds the activity_base_work views to one BaseWorkVo variable. The constructor looks up each
 * view by id, and setBsVo stores the variable and marks it dirty. executeBindings then copies the
 * student name, the work name and an optional colour into the views. Dirty state lives in bit
 * flags that are read and reset under the binding's own lock.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;
import com.garvito.teacher.model.BaseWorkVo;

/** Written in the shape of generated code for res/layout/activity_base_work.xml (root tag "layout/activity_base_work_0"). */
public class ActivityBaseWorkBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView studentName;
    @NonNull public final TextView workName;
    @NonNull public final FrameLayout workTypeLayout;
    @NonNull public final FrameLayout bottomLayout;
    @NonNull public final Button confirmBtn;
    @NonNull public final LinearLayout alreadyExamineLl;
    @NonNull public final Button goShare;
    @NonNull public final Button backToTaskBtn;
    /**
     * The only variable; while it is null, no view is written.
     */
    @Nullable private BaseWorkVo mBsVo;
    /**
     * Bit 0x1 marks bsVo as changed and bit 0x2 a full invalidate; the constructor's invalidateAll
     * replaces this start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityBaseWorkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.studentName = root.findViewById(R.id.student_name);
        this.workName = root.findViewById(R.id.work_name);
        this.workTypeLayout = root.findViewById(R.id.work_type_layout);
        this.bottomLayout = root.findViewById(R.id.bottom_layout);
        this.confirmBtn = root.findViewById(R.id.confirm_btn);
        this.alreadyExamineLl = root.findViewById(R.id.already_examine_ll);
        this.goShare = root.findViewById(R.id.go_share);
        this.backToTaskBtn = root.findViewById(R.id.back_to_task_btn);
        // Clears the root's plain tag, which held the layout tag the mapper just checked, then
        // marks the root as belonging to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setBsVo(@Nullable BaseWorkVo bsVo) {
        this.mBsVo = bsVo;
        // After construction the flags are 0x2; this makes them 0x3, and requestRebind schedules
        // executeBindings.
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.bsVo);
        super.requestRebind();
    }
    @Nullable public BaseWorkVo getBsVo() { return mBsVo; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.bsVo == variableId) { setBsVo((BaseWorkVo) variable); return true; }
        return false;
    }
    @Override protected void executeBindings() {
        long dirty;
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        // Either bit triggers the copy; a null bsVo leaves the views as they were.
        if ((dirty & 0x3L) != 0 && mBsVo != null) {
            studentName.setText(mBsVo.getStudentName());
            workName.setText(mBsVo.getName());
            // A colorRes of 0 means no colour, so the layout's text colour stays.
            if (mBsVo.getColorRes() != 0) workName.setTextColor(ContextCompat.getColor(getRoot().getContext(), mBsVo.getColorRes()));
        }
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
