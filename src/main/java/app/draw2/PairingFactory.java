/*
 * Maps a pairing type number to a new PairingStrategy bound to the given MatchManager and sets its
 * enabled and editable flags. Types 2, 4, 7, 8, 12 and 13 come back enabled and editable, and
 * types 3, 9 and 14 come back disabled and not editable. Types 5, 10 and 15 keep whatever flags
 * their constructors leave. Type -1 and any number not listed give null, so callers must handle a
 * null strategy.
 */
package app.draw2;

import draw.pairing.strategy.BacktrackPairing;
import draw.pairing.strategy.DoubleSwapPairing;
import draw.pairing.strategy.ShufflePairing;
import draw.pairing.strategy.SingleSwapPairing;
import app.schedule.pairing.RandomPairing;
import app.schedule.pairing.RetryPairing;
import app.schedule.pairing.SwapFourPairs;
import app.schedule.pairing.SwapTwoPairs;
import app.draw.strategy.DoubleLegPairing;
import app.draw.strategy.FivePairing;
import app.draw.strategy.ShuffledPairing;
import app.draw.strategy.SwapPairing;
import com.mideto.tables.model.BaseModel;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.strategy.PairingStrategy;

public class PairingFactory extends BaseModel {

    /**
     * Each call builds a new instance, so a strategy is never shared between two calls.
     */
    public PairingStrategy createStrategy(MatchManager matchManager, int pairingType) {
        if (pairingType == -1) {
            return null;
        } else if (pairingType == 2) {
            // DoubleLegPairing, ShuffledPairing and FivePairing report slots 2, 3 and 5 from
            // getSlot, which matches their type numbers here.
            PairingStrategy model = new DoubleLegPairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 3) {
            PairingStrategy model = new ShuffledPairing(matchManager);
            model.setEnabled(false);
            model.setEditable(false);
            return model;
        } else if (pairingType == 4) {
            PairingStrategy model = new SwapPairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 5) {
            // This strategy is returned without any flags set, unlike its neighbours in the chain.
            return new FivePairing(matchManager);
        } else if (pairingType == 7) {
            PairingStrategy model = new BacktrackPairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 8) {
            PairingStrategy model = new ShufflePairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 9) {
            PairingStrategy model = new SingleSwapPairing(matchManager);
            model.setEnabled(false);
            model.setEditable(false);
            return model;
        } else if (pairingType == 10) {
            return new DoubleSwapPairing(matchManager);
        } if (pairingType == 12) {
            PairingStrategy model = new RetryPairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 13) {
            PairingStrategy model = new RandomPairing(matchManager);
            model.setEnabled(true);
            model.setEditable(true);
            return model;
        } else if (pairingType == 14) {
            PairingStrategy model = new SwapFourPairs(matchManager);
            model.setEnabled(false);
            model.setEditable(false);
            return model;
        } else if (pairingType == 15) {
            return new SwapTwoPairs(matchManager);
        }
        return null;
    }
}
