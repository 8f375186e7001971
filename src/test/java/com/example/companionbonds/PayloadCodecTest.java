/*
 * Round-trips each listed network payload record through its static CODEC field by reflection.
 * Each record component gets a generated value, and the record is encoded into a class_9129 buffer
 * and then decoded. The decoded record must equal the original, and no bytes may be left unread.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.RecordComponent;
import java.util.UUID;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    @SuppressWarnings("unchecked")
    void everyPayloadRoundTripsThroughItsCodec() throws Exception {
        String[] names = {"OpenConfigScreen", "OpenContestScreen", "OpenJournalGuide", "OpenShinyLeafCertificate", "OpenTrainerCardScreen",
                "PetPokemon", "PettingAnimation", "PettingState", "SelectContestEffect", "ToggleContestMessages", "TogglePetting", "UpdateConfigValue"};
        for (String name : names) {
            // Names are turned into classes in the network package with a Payload suffix.
            Class<?> type = Class.forName("com.example.companionbonds.network." + name + "Payload");
            RecordComponent[] parts = type.getRecordComponents();
            Object[] values = new Object[parts.length];
            Class<?>[] types = new Class<?>[parts.length];
            for (int i = 0; i < parts.length; i++) {
                types[i] = parts[i].getType();
                // Values differ by index, so swapped fields would fail equality; 300 is above 255,
                // and strings carry a control character and an accented letter to test UTF-8. Only
                // int, boolean, UUID and String components are matched; anything else receives a
                // String.
                values[i] = types[i] == int.class ? 300 + i : types[i] == boolean.class ? i % 2 == 0
                        : types[i] == UUID.class ? new UUID(i, 7) : "v" + i + "\u001F é";
            }
            Object payload = type.getDeclaredConstructor(types).newInstance(values);
            class_9139<class_9129, Object> codec = (class_9139<class_9129, Object>) type.getField("CODEC").get(null);
            class_9129 buf = new class_9129();
            codec.encode(buf, payload);
            assertEquals(payload, codec.decode(buf), name);
            // Zero readable bytes shows that decode consumed exactly what encode wrote.
            assertEquals(0, buf.readableBytes(), name);
        }
    }
}
