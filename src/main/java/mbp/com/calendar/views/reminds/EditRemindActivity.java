/*
 * Runs the parent's onCreate first, which finds the views and shows today's date, then overwrites
 * the fields and the date with the extras. modelname is the preferences key of the reminder being
 * edited. save writes the map back under that key, leaves remindListCount as it is, and sets a
 * RESULT_OK intent that reaches the caller when the parent finishes.
 */
package mbp.com.calendar.views.reminds;

import android.content.Intent;
import android.os.Bundle;

import cn.salesuite.saf.utils.DateHelper;

import java.util.HashMap;

import mbp.com.calendar.utils.urlget.SharedPreferencesUtils;

/**
 * The reminder form filled in from the detail screen's extras. Saving rewrites that reminder and
 * returns the ten extras with the new values.
 */
public class EditRemindActivity extends CreatRemindView {
    private String modelname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        modelname = i.getStringExtra("modelname");
        saleid = i.getStringExtra("saleid");
        iconName = i.getStringExtra("iconName");
        img1 = i.getStringExtra("img1");
        img2 = i.getStringExtra("img2");
        nameText.setText(i.getStringExtra("remindContent"));
        // Checks the button whose tag equals the stored value; these are the same tags the parent
        // reads when saving.
        relationGroup.check(relationGroup.findViewWithTag(i.getStringExtra("relation")).getId());
        typeGroup.check(typeGroup.findViewWithTag(i.getStringExtra("remindType")).getId());
        date.setTime(DateHelper.parseDate(i.getStringExtra("remindTime")));
        showDate();
    }

    @Override
    protected void save(HashMap<String, String> editor) {
        new SharedPreferencesUtils(this, "remindList").setObject(modelname, editor);
        Intent i = new Intent();
        i.putExtra("modelname", modelname);
        for (String key : editor.keySet()) {
            i.putExtra(key, editor.get(key));
        }
        setResult(RESULT_OK, i);
    }
}
