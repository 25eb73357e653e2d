package cards;

import com.dalteza.fusionapplication.data.api.DataObservable;

/** The card list (ArrayList of CardModel) from ApiManager.fetchCards. */
public class CardListObservable extends DataObservable {

    private static final CardListObservable INSTANCE = new CardListObservable();

    public static CardListObservable getInstance() {
        return INSTANCE;
    }
}
