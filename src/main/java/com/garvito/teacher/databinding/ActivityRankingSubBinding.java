/*
 * Exposes the activity_ranking_sub layout's views as fields: a toolbar, a segmented tab control,
 * three text controls, a MotionLayout, three blocks of four views each and a RecyclerView. It
 * binds no variables, so the hooks at the end do nothing and all content is set by whoever holds
 * the binding.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.garvito.teacher.R;

/** Written in the shape of generated code for res/layout/activity_ranking_sub.xml (root tag "layout/activity_ranking_sub_0"). */
public class ActivityRankingSubBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final SegmentTabLayout segmentTab;
    @NonNull public final TextView confirmBt;
    @NonNull public final TextView listEdit;
    @NonNull public final TextView cancleBtn;
    @NonNull public final MotionLayout motionLayout;
    /**
     * The blocks follow one pattern of hat image, header image, name and tips; the header images
     * with no suffix, with 1 and with 2 go with the First, Second and Third texts.
     */
    @NonNull public final ImageView headerImgHat;
    @NonNull public final ImageView headerImg;
    @NonNull public final TextView nameFirst;
    @NonNull public final TextView tipsFirst;
    @NonNull public final ImageView headerImg1Hat;
    @NonNull public final ImageView headerImg1;
    @NonNull public final TextView nameSecond;
    @NonNull public final TextView tipsSecond;
    @NonNull public final ImageView headerImg2Hat;
    @NonNull public final ImageView headerImg2;
    @NonNull public final TextView nameThird;
    @NonNull public final TextView tipsThird;
    @NonNull public final RecyclerView recycleView;

    public ActivityRankingSubBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed up means no observable fields are watched.
        super(bindingComponent, root, 0);
        // Each field is resolved by id once, here; the ids are spelled like the fields, such as
        // R.id.cancle_btn for cancleBtn.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.segmentTab = root.findViewById(R.id.segment_tab);
        this.confirmBt = root.findViewById(R.id.confirm_bt);
        this.listEdit = root.findViewById(R.id.list_edit);
        this.cancleBtn = root.findViewById(R.id.cancle_btn);
        this.motionLayout = root.findViewById(R.id.motion_layout);
        this.headerImgHat = root.findViewById(R.id.header_img_hat);
        this.headerImg = root.findViewById(R.id.header_img);
        this.nameFirst = root.findViewById(R.id.name_first);
        this.tipsFirst = root.findViewById(R.id.tips_first);
        this.headerImg1Hat = root.findViewById(R.id.header_img1_hat);
        this.headerImg1 = root.findViewById(R.id.header_img1);
        this.nameSecond = root.findViewById(R.id.name_second);
        this.tipsSecond = root.findViewById(R.id.tips_second);
        this.headerImg2Hat = root.findViewById(R.id.header_img2_hat);
        this.headerImg2 = root.findViewById(R.id.header_img2);
        this.nameThird = root.findViewById(R.id.name_third);
        this.tipsThird = root.findViewById(R.id.tips_third);
        this.recycleView = root.findViewById(R.id.recycle_view);
        // Clears the tag the mapper checked, then ties the root to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variables: setVariable refuses every id and hasPendingBindings stays false.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected void executeBindings() { }
    @Override public boolean hasPendingBindings() { return false; }
    /**
     * invalidateAll only requests a rebind, whose executeBindings then does nothing.
     */
    @Override public void invalidateAll() { requestRebind(); }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
