/*
 * Holds one reminder in public fields; remindType is a boxed Integer, so it may be null.
 */
package mbp.com.calendar.views.reminds.model;

/**
 * 提醒model
 */
public class RemindModel {

    public Integer remindType;
    public String remindName;
    public String remindTime;
    public String leftDays;
    public String remindContent;
    public int iconName;


}
