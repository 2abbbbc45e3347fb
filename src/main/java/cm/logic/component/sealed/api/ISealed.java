/*
 * Contract for sealed reports given as integer state and type codes; AppContext's factory supplies
 * SealedImpl for it.
 */
package cm.logic.component.sealed.api;

public interface ISealed {

    void reportState(int state, int type);

    void reportAd(int state, int type, String adId, String ecpm);
}
