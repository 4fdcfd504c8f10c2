/*
 * Gives typed access to the work-content screen's views and shows one published work's name and
 * creation time. setTrVo stores the work, sets bit 0x1 and schedules a rebind. executeBindings,
 * run later by the base class, takes and clears the flags under the lock before writing. The
 * commit count, swipe list and the two buttons are found here but never written by this binding.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garvito.teacher.BR;
import com.garvito.teacher.R;
import com.garvito.teacher.model.TaskReviewVO;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/** Written in the shape of generated code for res/layout/activity_work_content.xml (root tag "layout/activity_work_content_0"). */
public class ActivityWorkContentBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView workName;
    @NonNull public final TextView createTime;
    @NonNull public final TextView commitNum;
    @NonNull public final SwipeRecyclerView swipeRecyclerView;
    @NonNull public final Button urgeBt;
    @NonNull public final Button examineBt;
    @Nullable private TaskReviewVO mTrVo;
    /**
     * Bit 0x1 marks a new trVo and bit 0x2 is set by invalidateAll. The field starts as all ones
     * until the constructor's invalidateAll leaves just 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityWorkContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.workName = root.findViewById(R.id.work_name);
        this.createTime = root.findViewById(R.id.create_time);
        this.commitNum = root.findViewById(R.id.commit_num);
        this.swipeRecyclerView = root.findViewById(R.id.swipe_recycler_view);
        this.urgeBt = root.findViewById(R.id.urge_bt);
        this.examineBt = root.findViewById(R.id.examine_bt);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTrVo(@Nullable TaskReviewVO trVo) {
        this.mTrVo = trVo;
        synchronized (this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(BR.trVo);
        super.requestRebind();
    }
    @Nullable public TaskReviewVO getTrVo() { return mTrVo; }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the trVo id is accepted, and its value must be a TaskReviewVO or the cast throws.
        // Other ids return false.
        if (BR.trVo == variableId) { setTrVo((TaskReviewVO) variable); return true; }
        return false;
    }
    @Override protected void executeBindings() {
        long dirty;
        synchronized (this) { dirty = mDirtyFlags; mDirtyFlags = 0; }
        // With a null work nothing is written and the old texts stay. createTime is shown exactly
        // as the string it holds, with no formatting.
        if ((dirty & 0x3L) != 0 && mTrVo != null) {
            workName.setText(mTrVo.getName());
            createTime.setText(mTrVo.getCreateTime());
        }
    }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0; } }
    /**
     * Replaces the flags with 0x2, which still passes the 0x3 mask, so the next pass redraws from
     * the current trVo.
     */
    @Override public void invalidateAll() { synchronized (this) { mDirtyFlags = 0x2L; } requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
