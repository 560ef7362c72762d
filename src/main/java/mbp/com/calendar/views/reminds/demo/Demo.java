package mbp.com.calendar.views.reminds.demo;

/**
 * Named by RemindListView.getDemo, which nothing calls; it has no constants.
 */
public enum Demo {
}
