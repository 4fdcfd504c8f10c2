/*
 * Lets data binding turn an inflated layout into its binding object. A static table pairs each
 * registered layout id with the tag its root view must carry and with the binding's constructor.
 * getDataBinder looks the id up, checks the root's tag against the table and only then constructs
 * the binding. getLayoutId runs the same table backwards, from tag to id. Both maps are filled
 * once in the static initializer and only read afterwards, and no other module's mapper is
 * consulted.
 */
package androidx.databinding;

import android.view.View;
import com.garvito.teacher.R;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()`: maps each layout (and its root tag) to its binding class. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Matches the (DataBindingComponent, View) constructor of each binding class, so one
     * constructor reference can be stored per layout.
     */
    private interface Creator {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Maps a layout id to the tag its root must carry; it always holds the same keys as CREATORS,
     * because layout() fills both.
     */
    private static final Map<Integer, String> TAGS = new HashMap<>();
    private static final Map<Integer, Creator> CREATORS = new HashMap<>();

    /**
     * Builds the tag as "layout/" + name + "_0", so activity_main gives "layout/activity_main_0";
     * registering an id twice keeps the later entry in both maps.
     */
    private static void layout(int layoutId, String name, Creator creator) {
        TAGS.put(layoutId, "layout/" + name + "_0");
        CREATORS.put(layoutId, creator);
    }

    static {
        layout(R.layout.activity_main, "activity_main", com.garvito.teacher.databinding.ActivityMainBinding::new);
        layout(R.layout.activity_publish_work, "activity_publish_work", com.garvito.teacher.databinding.ActivityPublishWorkBinding::new);
        layout(R.layout.activity_wear_ear, "activity_wear_ear", com.garvito.teacher.databinding.ActivityWearEarBinding::new);
        layout(R.layout.work_receive_object_item, "work_receive_object_item", com.garvito.teacher.databinding.WorkReceiveObjectItemBinding::new);
        layout(R.layout.work_receive_object_item_sub, "work_receive_object_item_sub", com.garvito.teacher.databinding.WorkReceiveObjectItemSubBinding::new);
        layout(R.layout.activity_student_manage, "activity_student_manage", com.garvito.teacher.databinding.ActivityStudentManageBinding::new);
        layout(R.layout.item_student_list_check, "item_student_list_check", com.garvito.teacher.databinding.ItemStudentListCheckBinding::new);
        layout(R.layout.activity_student_list, "activity_student_list", com.garvito.teacher.databinding.ActivityStudentListBinding::new);
        layout(R.layout.activity_ranking_sub, "activity_ranking_sub", com.garvito.teacher.databinding.ActivityRankingSubBinding::new);
        layout(R.layout.activity_work_content, "activity_work_content", com.garvito.teacher.databinding.ActivityWorkContentBinding::new);
        layout(R.layout.activity_base_work, "activity_base_work", com.garvito.teacher.databinding.ActivityBaseWorkBinding::new);
        layout(R.layout.work_back_redo_common_layout, "work_back_redo_common_layout", com.garvito.teacher.databinding.WorkBackRedoCommonLayoutBinding::new);
        layout(R.layout.work_examine_common_layout, "work_examine_common_layout", com.garvito.teacher.databinding.WorkExamineCommonLayoutBinding::new);
    }

    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Creator creator = CREATORS.get(layoutId);
        if (creator == null) return null;
        // This is the root view's plain tag; a missing tag (null) fails the equals below and is
        // reported as "Received: null".
        Object tag = view.getTag();
        if (!TAGS.get(layoutId).equals(tag)) throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        return creator.create(component, view);
    }

    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;                                     // only for <merge> roots
    }

    @Override public int getLayoutId(String tag) {
        // Linear scan over the table; the tags are distinct, so at most one entry matches, and an
        // unknown tag yields 0.
        for (Map.Entry<Integer, String> e : TAGS.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
        return 0;
    }

    @Override public String convertBrIdToString(int id) {
        return null;
    }

    @Override public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
