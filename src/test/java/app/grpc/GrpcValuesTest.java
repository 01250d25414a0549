/*
 * Checks value behaviour of several types. It covers PickResult equality and text,
 * ResolvedAddresses copying its list, ObjectIdentity ids and names, ChannelTraceEvent equality and
 * null checks, and how TargetFactory treats pseudo, reserved and invalid names.
 */
package app.grpc;

import static org.junit.Assert.*;

import channel.LoggedSubchannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class GrpcValuesTest {

    @Test
    public void pickResultsAndResolvedAddresses() {
        Subchannel subchannel = new Subchannel() { };
        assertEquals(PickResult.withSubchannel(subchannel, null), PickResult.withSubchannel(subchannel, null));
        assertNotEquals(PickResult.empty, PickResult.withSubchannel(subchannel, null));
        // An error pick carries only the status, with no subchannel or tracer factory and drop
        // false.
        assertEquals("PickResult{subchannel=null, streamTracerFactory=null, status=FieldInfo{code=14, description=down}, drop=false}",
                PickResult.withError(new FieldInfo(14, "down")).toString());
        // An OK status is refused as an error.
        assertThrows(IllegalArgumentException.class, () -> PickResult.withError(FieldInfo.OK));
        List<Object> addresses = new ArrayList<>(List.of("a"));
        ResolvedAddresses resolved = new ResolvedAddresses(addresses, new ResolutionAttributes(Map.of(ConfigSelectorProvider.KEY, 1)), null);
        addresses.add("b");
        // The result still equals a one-element list after b was added to the source list, so the
        // constructor copied the addresses.
        assertEquals(new ResolvedAddresses(List.of("a"), new ResolutionAttributes(Map.of(ConfigSelectorProvider.KEY, 1)), null), resolved);
        // Attributes take part in equality.
        assertNotEquals(new ResolvedAddresses(List.of("a"), ResolutionAttributes.EMPTY, null), resolved);
    }

    @Test
    public void identitiesTraceEventsAndKeys() {
        ObjectIdentity first = ObjectIdentity.create(String.class, null);
        ObjectIdentity anonymous = ObjectIdentity.create(new Object() { }.getClass(), "anon");
        assertEquals("String<" + first.id + ">", first.toString());
        // Ids rise by one per create, and the anonymous Object subclass is the second anonymous
        // class in this file, hence GrpcValuesTest$2, with its detail in parentheses.
        assertEquals("GrpcValuesTest$2<" + (first.id + 1) + ">: (anon)", anonymous.toString());
        LoggedSubchannel ref = () -> first;
        ChannelTraceEvent event = new ChannelTraceEvent("d", Severity.CT_INFO, 5, ref);
        assertEquals(new ChannelTraceEvent("d", Severity.CT_INFO, 5, ref).hashCode(), event.hashCode());
        assertNotEquals(new ChannelTraceEvent("d", Severity.CT_ERROR, 5, ref), event);
        // A null severity is rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> new ChannelTraceEvent("d", null, 5, null));
        // A name starting with a colon is a pseudo-header, and GRPC-Status returns the shared
        // codeKey instance.
        assertTrue(TargetFactory.create(":path", null).pseudo);
        assertEquals(TargetDefaults.codeKey, TargetFactory.create("GRPC-Status", null));
        // A space is not allowed in a name.
        assertThrows(IllegalArgumentException.class, () -> TargetFactory.create("a b", null));
    }
}
