/*
 * Keeps one instance, created when the class loads, so every getInstance caller shares the same
 * DataObservable for feedback and IT category lists.
 */
package notifier;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** FeedbackCategoryModel from ApiManager.fetchCategories, ITRequestCategoryModel from fetchITCategories. */
public class CategoryListNotifier extends DataObservable {

    private static final CategoryListNotifier INSTANCE = new CategoryListNotifier();

    public static CategoryListNotifier getInstance() {
        return INSTANCE;
    }
}
