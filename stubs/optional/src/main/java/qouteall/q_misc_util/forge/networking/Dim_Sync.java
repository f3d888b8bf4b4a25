// Stand-in for Immersive Portals' qouteall.q_misc_util.forge.networking.Dim_Sync (stubs/optional, not the real class): the packet
// that gives a client the dimensions of the server's dimension id record, with their ids.
package qouteall.q_misc_util.forge.networking;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import qouteall.q_misc_util.dimension.DimensionIdManagement;

public class Dim_Sync implements Packet<Object> {
    private final Map<ResourceLocation, Integer> dimensionIds = new LinkedHashMap<>(DimensionIdManagement.SERVER_RECORD);

    @Override
    public String toString() {
        return "Dim_Sync" + dimensionIds;
    }
}
