// Stand-in for Minecraft's Formatting (intermediary class_124), not the game's code.
package net.minecraft;

public enum class_124 {
    field_1074(0x000000),
    field_1058(0x0000AA),
    field_1077(0x00AA00),
    field_1062(0x00AAAA),
    field_1079(0xAA0000),
    field_1064(0xAA00AA),
    field_1065(0xFFAA00),
    field_1080(0xAAAAAA),
    field_1063(0x555555),
    field_1078(0x5555FF),
    field_1060(0x55FF55),
    field_1075(0x55FFFF),
    field_1061(0xFF5555),
    field_1076(0xFF55FF),
    field_1054(0xFFFF55),
    field_1068(0xFFFFFF),
    field_1051(null),
    field_1067(null),
    field_1055(null),
    field_1073(null),
    field_1056(null),
    field_1070(null);

    private final Integer color;

    class_124(Integer color) {
        this.color = color;
    }

    public Integer method_532() {
        return color;
    }
}
