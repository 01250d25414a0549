package app.grpc;

import static org.junit.Assert.*;

import channel.LoggedSubchannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class GrpcValuesTest {

    @Test
    public void pickResultsAndTheirEquality() {
        Subchannel subchannel = new Subchannel() { };
        assertTrue(PickResult.empty.status.isOk());
        assertEquals(PickResult.withSubchannel(subchannel, null), PickResult.withSubchannel(subchannel, null));
        assertNotEquals(PickResult.empty, PickResult.withSubchannel(subchannel, null));
        FieldInfo unavailable = new FieldInfo(14, "down");
        assertEquals("PickResult{subchannel=null, streamTracerFactory=null, status=FieldInfo{code=14, description=down}, drop=false}",
                PickResult.withError(unavailable).toString());
        assertThrows(IllegalArgumentException.class, () -> PickResult.withError(FieldInfo.OK));
        assertThrows(NullPointerException.class, () -> PickResult.withSubchannel(null, null));
    }

    @Test
    public void resolvedAddressesKeepACopy() {
        List<Object> addresses = new ArrayList<>(List.of("a"));
        ResolvedAddresses resolved = new ResolvedAddresses(addresses,
                new ResolutionAttributes(Map.of(ConfigSelectorProvider.KEY, "x")), null);
        addresses.add("b");
        assertEquals(new ResolvedAddresses(List.of("a"), new ResolutionAttributes(Map.of(ConfigSelectorProvider.KEY, "x")), null), resolved);
        assertNotEquals(new ResolvedAddresses(List.of("a"), ResolutionAttributes.EMPTY, null), resolved);
        assertThrows(UnsupportedOperationException.class, () -> resolved.addresses.add("c"));
        assertThrows(NullPointerException.class, () -> new ResolvedAddresses(addresses, null, null));
    }

    @Test
    public void identitiesAndTraceEvents() {
        ObjectIdentity first = ObjectIdentity.create(String.class, null);
        ObjectIdentity anonymous = ObjectIdentity.create(new Object() { }.getClass(), "anon");
        assertEquals("String<" + first.id + ">", first.toString());
        assertEquals(first.id + 1, anonymous.id);
        assertTrue(anonymous.toString().matches("GrpcValuesTest\\$\\d+<\\d+>: \\(anon\\)"));
        LoggedSubchannel ref = () -> first;
        ChannelTraceEvent event = new ChannelTraceEvent("d", Severity.CT_INFO, 5, ref);
        assertEquals(new ChannelTraceEvent("d", Severity.CT_INFO, 5, ref).hashCode(), event.hashCode());
        assertNotEquals(new ChannelTraceEvent("d", Severity.CT_ERROR, 5, ref), event);
        assertTrue(event.toString().startsWith("ChannelTraceEvent{description=d, severity=CT_INFO, timestampNanos=5, channelRef=null"));
        assertThrows(NullPointerException.class, () -> new ChannelTraceEvent("d", null, 5, null));
    }

    @Test
    public void keysRecordALeadingColonAndCheckTheirNames() {
        assertTrue(TargetFactory.create(":path", null).pseudo);
        assertEquals(TargetDefaults.defaultTarget, TargetFactory.create("GRPC-Status", null));
        assertFalse(TargetDefaults.defaultTarget.pseudo);
        assertThrows(IllegalArgumentException.class, () -> TargetFactory.create("", null));
        assertThrows(IllegalArgumentException.class, () -> TargetFactory.create("a b", null));
    }
}
