/*
 * One shared DataObservable, built when the class loads, that getInstance returns for news
 * results.
 */
package notifiers;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** NewsModel from ApiManager.fetchNews. */
public class NewsNotifier extends DataObservable {

    private static final NewsNotifier INSTANCE = new NewsNotifier();

    public static NewsNotifier getInstance() {
        return INSTANCE;
    }
}
