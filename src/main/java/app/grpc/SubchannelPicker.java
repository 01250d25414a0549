/*
 * Subclasses turn each pick's arguments into a PickResult for the call.
 */
package app.grpc;

import channel.PickArgs;

public abstract class SubchannelPicker {
    public abstract PickResult pickSubchannel(PickArgs args);
}
