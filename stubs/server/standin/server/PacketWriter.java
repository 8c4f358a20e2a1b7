package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes one answer packet in the format GameState parses (see the wire-format comment at the top
 * of ralronia.core.GameState): the type byte, then big-endian numbers and writeUTF strings. Besides
 * the plain writes it has the shared parts of the format: hero, card, delta, changes, roles.
 */
public final class PacketWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public PacketWriter(int type) {
        writeByte(type);
    }

    public PacketWriter status(int status) {
        return writeShort(status);
    }

    public PacketWriter writeByte(int value) {
        try {
            out.writeByte(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public PacketWriter writeShort(int value) {
        try {
            out.writeShort(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public PacketWriter writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public PacketWriter writeLong(long value) {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public PacketWriter bool(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public PacketWriter utf(String text) {
        try {
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public PacketWriter ints(int[] values) {
        for (int i = 0; i < values.length; i++) {
            writeInt(values[i]);
        }
        return this;
    }

    /** hero: ids, name, level, stats, icon, group, then its equipment (none here). */
    public PacketWriter hero(World.Hero hero) {
        writeInt(hero.id).writeInt(hero.cardId).writeInt(hero.templateId).writeInt(hero.typeId);
        utf(hero.name).writeShort(hero.level).writeShort(hero.maxLevel);
        writeInt(hero.exp).writeInt(hero.expMax);
        writeByte(hero.stars).writeByte(hero.rarity).writeByte(hero.rank).writeByte(hero.grade);
        writeInt(hero.power).writeInt(hero.statA).writeInt(hero.statB).writeInt(hero.statC).writeInt(hero.statD);
        writeInt(hero.iconId).writeByte(hero.group).writeByte(hero.subType);
        return writeByte(0);
    }

    /** card: int id, UTF name, int icon, short level, int count, int price, byte kind, UTF description, bool unique, bool skill book. */
    public PacketWriter card(World.Item item) {
        writeInt(item.id).utf(item.name).writeInt(item.iconId).writeShort(item.level);
        writeInt(item.count).writeInt(item.price).writeByte(item.kind);
        return utf(item.description).bool(item.unique).bool(item.skillBook);
    }

    public PacketWriter cards(List<World.Item> items) {
        writeShort(items.size());
        for (World.Item item : items) {
            card(item);
        }
        return this;
    }

    /** delta: the role's level, gems, pearls, gold and stamina; no counters. */
    public PacketWriter delta(World.Role role) {
        writeShort(5);
        writeByte(World.LEVEL).writeInt(role.level);
        writeByte(World.GEMS).writeInt(role.gems);
        writeByte(World.PEARLS).writeInt(role.pearls);
        writeByte(World.GOLD).writeInt(role.coins);
        writeByte(World.STAMINA).writeInt(role.stamina);
        return writeShort(0);
    }

    /** changes: delta, no changed heroes, the bag unchanged. */
    public PacketWriter changes(World.Role role) {
        delta(role);
        writeShort(0);
        return writeShort(-1);
    }

    /** 16: the changes with the whole bag (GameState.parseMailResult), after a claim or a buy adds to it. */
    public static PacketWriter bag(World.Role role) {
        return new PacketWriter(16).status(0).delta(role).writeShort(0).cards(role.items);
    }

    /** list of roles: int id, UTF name, short level, byte vip. */
    public PacketWriter roles(List<World.Role> roles) {
        writeShort(roles.size());
        for (World.Role role : roles) {
            writeInt(role.id).utf(role.name).writeShort(role.level).writeByte(role.vip);
        }
        return this;
    }

    /** member ids: byte count, then the heroes' ids, in the order a command's member position names them. */
    public PacketWriter members(List<World.Hero> heroes) {
        writeByte(heroes.size());
        for (World.Hero hero : heroes) {
            writeInt(hero.id);
        }
        return this;
    }

    /** formation: boolean present, UTF name, short level, 3 x (byte bonus type, int value), int open cells. */
    public PacketWriter formation(World.Role role) {
        if (role.formation.length() == 0) return bool(false);
        bool(true).utf(role.formation).writeShort(role.formationLevel);
        for (int i = 0; i < 3; i++) {
            writeByte(role.formationBonuses[i * 2]).writeInt(role.formationBonuses[i * 2 + 1]);
        }
        return writeInt(role.formationCells);
    }

    public byte[] bytes() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
