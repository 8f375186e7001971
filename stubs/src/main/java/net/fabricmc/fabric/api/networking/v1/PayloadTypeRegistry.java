// Stand-in for Fabric API's PayloadTypeRegistry, not Fabric API's code.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    class_8710 copyThroughCodec(class_8710 payload);

    static PayloadTypeRegistry<class_9129> playC2S() {
        return PayloadTypeRegistryImpl.PLAY_C2S;
    }

    static PayloadTypeRegistry<class_9129> playS2C() {
        return PayloadTypeRegistryImpl.PLAY_S2C;
    }
}

final class PayloadTypeRegistryImpl implements PayloadTypeRegistry<class_9129> {
    static final PayloadTypeRegistryImpl PLAY_C2S = new PayloadTypeRegistryImpl();
    static final PayloadTypeRegistryImpl PLAY_S2C = new PayloadTypeRegistryImpl();

    private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_8710.class_9155<? super class_9129, T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Packet type " + id + " is already registered!");
        return new class_8710.class_9155<>(id, (class_9139<class_9129, T>) codec);
    }

    /**
     * Fabric API has no such method; the payload is encoded into a fresh buffer and decoded back,
     * so receivers get a codec-built copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public class_8710 copyThroughCodec(class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479() + " has no registered codec");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
