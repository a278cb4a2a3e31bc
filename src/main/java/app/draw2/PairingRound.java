/*
 * Builds the four pairing strategies of one draw layout through PairingFactory and stores them as
 * the group's components. drawType 1 uses types 2 to 5, drawType 2 uses types 7 to 10, and
 * drawType 3 uses types 12 to 15. Any other drawType leaves components untouched here.
 */
package app.draw2;

import com.mideto.tables.model.ComponentGroup;
import com.mideto.tables.presenter.MatchManager;
import com.mideto.tables.strategy.PairingStrategy;

public class PairingRound extends ComponentGroup {

    public PairingRound(int drawType, MatchManager matchManager) {
        super(drawType);

        PairingFactory factory = new PairingFactory();

        PairingStrategy[] models;

        if (drawType == 1) {

            models = new PairingStrategy[4];
            // components is assigned before the array is filled, and both names refer to one
            // array, so the entries set below land in the group.
            components = models;

            models[0] = factory.createStrategy(matchManager, 2);
            models[1] = factory.createStrategy(matchManager, 3);
            models[2] = factory.createStrategy(matchManager, 4);
            models[3] = factory.createStrategy(matchManager, 5);

        } else  if (drawType == 2) {

                models = new PairingStrategy[4];
                components = models;

                models[0] = factory.createStrategy(matchManager, 7);
                models[1] = factory.createStrategy(matchManager, 8);
                models[2] = factory.createStrategy(matchManager, 9);
                models[3] = factory.createStrategy(matchManager, 10);

        } else  if (drawType == 3) {

                models = new PairingStrategy[4];
                components = models;

                models[0] = factory.createStrategy(matchManager, 12);
                models[1] = factory.createStrategy(matchManager, 13);
                models[2] = factory.createStrategy(matchManager, 14);
                models[3] = factory.createStrategy(matchManager, 15);
        }
    }
}
