/*
 * Reuses the receive-object row binding and, after every base pass, also enables or disables the
 * check box from the class.
 */
package com.garvito.teacher.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Written in the shape of generated code for res/layout/work_receive_object_item_sub.xml: as the plain row, the box disabled with the class. */
public class WorkReceiveObjectItemSubBinding extends WorkReceiveObjectItemBinding {
    public WorkReceiveObjectItemSubBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }

    @Override protected void executeBindings() {
        super.executeBindings();
        // Runs on every pass with a non-null class, even one where no dirty bit was set, because
        // the flags are not checked here.
        if (mClassVo != null) objCheckBox.setEnabled(mClassVo.getEnable());
    }
}
