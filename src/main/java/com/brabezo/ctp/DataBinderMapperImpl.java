/*
 * Resolves data binding lookups for this package's 24 layouts on behalf of the AndroidX data
 * binding framework. A layout resource id is first reduced to a local index from 1 to 24 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The single-view getDataBinder then checks the root view's tag against
 * the string expected for that layout and builds the matching binding class. getLayoutId runs the
 * other way, from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * reads InnerBrLookup. All tables are static and filled once, so the index constants, the tables
 * and the switch must change together.
 */
package com.brabezo.ctp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.databinding.ActivityAchievementListBindingImpl;
import com.brabezo.ctp.databinding.ActivityAdmissionListBindingImpl;
import com.brabezo.ctp.databinding.ActivityClassStoryBindingImpl;
import com.brabezo.ctp.databinding.ActivityCommonBindingImpl;
import com.brabezo.ctp.databinding.ActivityLibraryBindingImpl;
import com.brabezo.ctp.databinding.ActivityLoginBindingImpl;
import com.brabezo.ctp.databinding.ActivityMainBindingImpl;
import com.brabezo.ctp.databinding.ActivityResultBindingImpl;
import com.brabezo.ctp.databinding.ActivityResultDetailBindingImpl;
import com.brabezo.ctp.databinding.ActivityResultScheduleDetailBindingImpl;
import com.brabezo.ctp.databinding.ActivityScanBindingImpl;
import com.brabezo.ctp.databinding.ActivitySelectCountryBindingImpl;
import com.brabezo.ctp.databinding.ActivityStudentAchvBindingImpl;
import com.brabezo.ctp.databinding.ActivityStudentAdmBindingImpl;
import com.brabezo.ctp.databinding.ActivityUploadSelectGroupBindingImpl;
import com.brabezo.ctp.databinding.ActivityUploadStep1BindingImpl;
import com.brabezo.ctp.databinding.ActivityUploadStep2BindingImpl;
import com.brabezo.ctp.databinding.ActivityVideoPlayBindingImpl;
import com.brabezo.ctp.databinding.DialogEditGroupInfoBindingImpl;
import com.brabezo.ctp.databinding.DialogOneButtonBindingImpl;
import com.brabezo.ctp.databinding.DialogPermissionBindingImpl;
import com.brabezo.ctp.databinding.DialogTwoButtonBindingImpl;
import com.brabezo.ctp.databinding.DialogUploadGroupInfoBindingImpl;
import com.brabezo.ctp.databinding.EditLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder relies on that and treats 0 as a layout this mapper does not handle. Each
   * index must be unique and must match exactly one case label in the switch below.
   */
  private static final int LAYOUT_ACTIVITYACHIEVEMENTLIST = 1;

  private static final int LAYOUT_ACTIVITYADMISSIONLIST = 2;

  private static final int LAYOUT_ACTIVITYCLASSSTORY = 3;

  private static final int LAYOUT_ACTIVITYCOMMON = 4;

  private static final int LAYOUT_ACTIVITYLIBRARY = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYRESULT = 8;

  private static final int LAYOUT_ACTIVITYRESULTDETAIL = 9;

  private static final int LAYOUT_ACTIVITYRESULTSCHEDULEDETAIL = 10;

  private static final int LAYOUT_ACTIVITYSCAN = 11;

  private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 12;

  private static final int LAYOUT_ACTIVITYSTUDENTACHV = 13;

  private static final int LAYOUT_ACTIVITYSTUDENTADM = 14;

  private static final int LAYOUT_ACTIVITYUPLOADSELECTGROUP = 15;

  private static final int LAYOUT_ACTIVITYUPLOADSTEP1 = 16;

  private static final int LAYOUT_ACTIVITYUPLOADSTEP2 = 17;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 18;

  private static final int LAYOUT_DIALOGEDITGROUPINFO = 19;

  private static final int LAYOUT_DIALOGONEBUTTON = 20;

  private static final int LAYOUT_DIALOGPERMISSION = 21;

  private static final int LAYOUT_DIALOGTWOBUTTON = 22;

  private static final int LAYOUT_DIALOGUPLOADGROUPINFO = 23;

  private static final int LAYOUT_EDITLOGIN = 24;

  /**
   * Maps R.layout resource ids, which are arbitrary ints, to the dense local indices above so the
   * switch can pick a case. It is sized for the 24 entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Runs once when the class is initialized. A layout that has a case in getDataBinder but no
    // entry here can never reach that case, because its lookup yields 0 and the method returns
    // null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_achievement_list, LAYOUT_ACTIVITYACHIEVEMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_admission_list, LAYOUT_ACTIVITYADMISSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_class_story, LAYOUT_ACTIVITYCLASSSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_common, LAYOUT_ACTIVITYCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_library, LAYOUT_ACTIVITYLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_result_detail, LAYOUT_ACTIVITYRESULTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_result_schedule_detail, LAYOUT_ACTIVITYRESULTSCHEDULEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_student_achv, LAYOUT_ACTIVITYSTUDENTACHV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_student_adm, LAYOUT_ACTIVITYSTUDENTADM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_upload_select_group, LAYOUT_ACTIVITYUPLOADSELECTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_upload_step1, LAYOUT_ACTIVITYUPLOADSTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_upload_step2, LAYOUT_ACTIVITYUPLOADSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.dialog_edit_group_info, LAYOUT_DIALOGEDITGROUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.dialog_one_button, LAYOUT_DIALOGONEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.dialog_permission, LAYOUT_DIALOGPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.dialog_two_button, LAYOUT_DIALOGTWOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.dialog_upload_group_info, LAYOUT_DIALOGUPLOADGROUPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brabezo.ctp.R.layout.edit_login, LAYOUT_EDITLOGIN);
  }

  /**
   * Builds the binding for a single-root layout. For a layout id outside the table it returns null
   * without reading the tag. For a known layout it requires a non-null root tag and throws rather
   * than returning null, so a caller sees a mismatch as an exception, not as an unhandled layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id of R.layout.activity_login yields 6, LAYOUT_ACTIVITYLOGIN. An id never put
    // in the table yields 0 and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be handled here, so views of other
      // layouts never trigger the missing-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<layout name>_0"; otherwise it throws
      // IllegalArgumentException quoting the received tag. For activity_login, a root tagged
      // "layout/activity_login_0" gets a new ActivityLoginBindingImpl, and any other tag,
      // including a different numeric suffix, throws. The same strings are keys in
      // InnerLayoutIdLookup, so changing one here without the other makes getLayoutId and this
      // method disagree.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACHIEVEMENTLIST: {
          if ("layout/activity_achievement_list_0".equals(tag)) {
            return new ActivityAchievementListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_achievement_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADMISSIONLIST: {
          if ("layout/activity_admission_list_0".equals(tag)) {
            return new ActivityAdmissionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_admission_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSSTORY: {
          if ("layout/activity_class_story_0".equals(tag)) {
            return new ActivityClassStoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_story is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMON: {
          if ("layout/activity_common_0".equals(tag)) {
            return new ActivityCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIBRARY: {
          if ("layout/activity_library_0".equals(tag)) {
            return new ActivityLibraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_library is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULTDETAIL: {
          if ("layout/activity_result_detail_0".equals(tag)) {
            return new ActivityResultDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULTSCHEDULEDETAIL: {
          if ("layout/activity_result_schedule_detail_0".equals(tag)) {
            return new ActivityResultScheduleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result_schedule_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCOUNTRY: {
          if ("layout/activity_select_country_0".equals(tag)) {
            return new ActivitySelectCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDENTACHV: {
          if ("layout/activity_student_achv_0".equals(tag)) {
            return new ActivityStudentAchvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_student_achv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDENTADM: {
          if ("layout/activity_student_adm_0".equals(tag)) {
            return new ActivityStudentAdmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_student_adm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADSELECTGROUP: {
          if ("layout/activity_upload_select_group_0".equals(tag)) {
            return new ActivityUploadSelectGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_select_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADSTEP1: {
          if ("layout/activity_upload_step1_0".equals(tag)) {
            return new ActivityUploadStep1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_step1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOADSTEP2: {
          if ("layout/activity_upload_step2_0".equals(tag)) {
            return new ActivityUploadStep2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_step2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new ActivityVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITGROUPINFO: {
          if ("layout/dialog_edit_group_info_0".equals(tag)) {
            return new DialogEditGroupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_group_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGONEBUTTON: {
          if ("layout/dialog_one_button_0".equals(tag)) {
            return new DialogOneButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_one_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSION: {
          if ("layout/dialog_permission_0".equals(tag)) {
            return new DialogPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOBUTTON: {
          if ("layout/dialog_two_button_0".equals(tag)) {
            return new DialogTwoButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPLOADGROUPINFO: {
          if ("layout/dialog_upload_group_info_0".equals(tag)) {
            return new DialogUploadGroupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upload_group_info is invalid. Received: " + tag);
        }
        // Last of the 24 cases. Every local index from 1 to 24 has a case, so a non-zero index
        // from the table always ends in a return or a throw inside the switch.
        case  LAYOUT_EDITLOGIN: {
          if ("layout/edit_login_0".equals(tag)) {
            return new EditLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; null marks the layout
    // as not handled by this mapper.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views. A null or empty array returns null
   * at once. Otherwise, for a known layout, the first view must carry a tag or a RuntimeException
   * is thrown. Every remaining path returns null, since this method constructs no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method, so an unknown layout id gives 0 and skips
    // the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Converts a tag string back to its layout resource id. A null tag, or a tag missing from
   * InnerLayoutIdLookup, gives 0. Checking tmpVal for null first avoids a NullPointerException
   * when the Integer is unboxed. Example: "layout/edit_login_0" returns R.layout.edit_login, while
   * "layout/edit_login_1" returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id. Only id 0, BR._all, is registered, and it
   * maps to "_all". Any other id returns null, as SparseArray.get does for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on, here only the mapper from the androidx base adapters
   * package. The list capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding-variable id to name table. As a static nested class it is initialized only
   * on first access to sKeys, so the table is built when convertBrIdToString first runs, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout-id table used by getLayoutId, initialized lazily on first use like
   * InnerBrLookup. Its keys are the same tag strings the switch in getDataBinder checks, and its
   * 24 entries match the 24 entries of INTERNAL_LAYOUT_ID_LOOKUP. A layout present in one table
   * but not the other is resolved in one direction only.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      sKeys.put("layout/activity_achievement_list_0", com.brabezo.ctp.R.layout.activity_achievement_list);
      sKeys.put("layout/activity_admission_list_0", com.brabezo.ctp.R.layout.activity_admission_list);
      sKeys.put("layout/activity_class_story_0", com.brabezo.ctp.R.layout.activity_class_story);
      sKeys.put("layout/activity_common_0", com.brabezo.ctp.R.layout.activity_common);
      sKeys.put("layout/activity_library_0", com.brabezo.ctp.R.layout.activity_library);
      sKeys.put("layout/activity_login_0", com.brabezo.ctp.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.brabezo.ctp.R.layout.activity_main);
      sKeys.put("layout/activity_result_0", com.brabezo.ctp.R.layout.activity_result);
      sKeys.put("layout/activity_result_detail_0", com.brabezo.ctp.R.layout.activity_result_detail);
      sKeys.put("layout/activity_result_schedule_detail_0", com.brabezo.ctp.R.layout.activity_result_schedule_detail);
      sKeys.put("layout/activity_scan_0", com.brabezo.ctp.R.layout.activity_scan);
      sKeys.put("layout/activity_select_country_0", com.brabezo.ctp.R.layout.activity_select_country);
      sKeys.put("layout/activity_student_achv_0", com.brabezo.ctp.R.layout.activity_student_achv);
      sKeys.put("layout/activity_student_adm_0", com.brabezo.ctp.R.layout.activity_student_adm);
      sKeys.put("layout/activity_upload_select_group_0", com.brabezo.ctp.R.layout.activity_upload_select_group);
      sKeys.put("layout/activity_upload_step1_0", com.brabezo.ctp.R.layout.activity_upload_step1);
      sKeys.put("layout/activity_upload_step2_0", com.brabezo.ctp.R.layout.activity_upload_step2);
      sKeys.put("layout/activity_video_play_0", com.brabezo.ctp.R.layout.activity_video_play);
      sKeys.put("layout/dialog_edit_group_info_0", com.brabezo.ctp.R.layout.dialog_edit_group_info);
      sKeys.put("layout/dialog_one_button_0", com.brabezo.ctp.R.layout.dialog_one_button);
      sKeys.put("layout/dialog_permission_0", com.brabezo.ctp.R.layout.dialog_permission);
      sKeys.put("layout/dialog_two_button_0", com.brabezo.ctp.R.layout.dialog_two_button);
      sKeys.put("layout/dialog_upload_group_info_0", com.brabezo.ctp.R.layout.dialog_upload_group_info);
      sKeys.put("layout/edit_login_0", com.brabezo.ctp.R.layout.edit_login);
    }
  }
}
