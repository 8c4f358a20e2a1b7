package standin.server;

import java.io.IOException;
import java.util.List;

/**
 * The start flow's requests: version (2), login (4) with the server list (1), register (3), and
 * the game lines enter, create, reset, sync, refresh and the poll (kind 9).
 */
public final class StartFlow {

    private StartFlow() {
    }

    public static void register(final GameServer server) {
        final World world = server.world;
        server.onPacket(2, new Handler() {
            public void handle(Request request, Answers answers) throws IOException {
                int clientVersion = request.in.readInt();
                String model = request.in.readUTF();
                answers.add(new PacketWriter(2).utf("device-" + model).utf("")
                        .utf(world.downloadUrl != null ? world.downloadUrl : server.url() + "download").writeInt(world.apkVersion > 0 ? world.apkVersion : clientVersion).writeInt(0));
            }
        });
        server.onPacket(4, new Handler() {
            public void handle(Request request, Answers answers) throws IOException {
                String account = request.in.readUTF();
                String password = request.in.readUTF();
                String sid = request.in.readUTF();
                if (account.length() > 0) {
                    World.Account known = world.accounts.get(account);
                    if (known == null || !known.password.equals(password)) {
                        answers.error(4, -1, "Wrong account or password.");
                        return;
                    }
                } else if (sid.length() > 0) {
                    if (!world.accounts.containsKey(world.sdkAccount)) {
                        world.addAccount(world.sdkAccount, "");
                    }
                    world.sessions.put(sid, world.sdkAccount);
                } else {
                    answers.error(4, -1, "Sign in first.");
                    return;
                }
                answers.add(new PacketWriter(4).status(0));
                answers.add(serverList(server));
            }
        });
        server.onPacket(3, new Handler() {
            public void handle(Request request, Answers answers) throws IOException {
                String account = request.in.readUTF();
                String password = request.in.readUTF();
                if (account.length() == 0 || world.accounts.containsKey(account)) {
                    answers.error(4, -1, "The account " + account + " cannot be registered.");
                    return;
                }
                world.addAccount(account, password);
                answers.add(new PacketWriter(4).status(0));
            }
        });
        server.on("enter", new Handler() {
            public void handle(Request request, Answers answers) {
                String account = world.accountOf(request.arg(2));
                World.Zone zone = world.zone(request.intArg(1, -1));
                if (account == null) {
                    answers.error(60, -1, "Sign in first.");
                } else if (zone == null) {
                    answers.error(60, -1, "No such server.");
                } else {
                    world.currentAccount = account;
                    world.currentZone = zone.id;
                    world.currentRole = null;
                    answers.add(new PacketWriter(60).status(0).roles(world.roles(account, zone.id)));
                }
            }
        });
        server.on("create", new Handler() {
            public void handle(Request request, Answers answers) {
                String name = request.arg(1);
                String refusal = world.currentAccount == null ? "Choose a server first." : world.refuseName(name, world.currentZone);
                if (refusal != null) {
                    answers.error(63, -1, refusal);
                    return;
                }
                World.Role role = world.addRole(world.currentAccount, world.currentZone, name.trim(), 1, 1000, 50, 100);
                role.side = request.intArg(2, 0);
                role.promptTitle = world.promptTitle;
                role.promptText = world.promptText;
                role.stepText = world.stepText;
                answers.add(new PacketWriter(63).status(0).roles(world.roles(world.currentAccount, world.currentZone)));
            }
        });
        server.on("reset", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.role(request.intArg(1, 0));
                String account = world.accountOf(request.arg(2));
                if (role == null || account == null || !role.account.equals(account)) {
                    answers.error(12, -1, "No such role.");
                    return;
                }
                world.currentAccount = account;
                world.currentRole = role;
                answers.add(new PacketWriter(38).writeByte(1).utf("rebirth").writeInt(1));
                answers.add(new PacketWriter(66).status(0).writeByte(0).writeByte(0));
                answers.add(new PacketWriter(119).status(0).writeLong(world.eventStart).writeLong(world.eventEnd).writeByte(1).writeByte(1).cards(role.items));
                answers.add(HeroFlow.player(role));
            }
        });
        server.on("sync", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.entered(13, answers);
                if (role == null) return;
                boolean full = request.intArg(1, 0) == 0x7fff || request.intArg(2, 0) == 1;
                answers.add(full ? HeroFlow.player(role) : new PacketWriter(13).status(0).delta(role));
                if (request.intArg(3, 0) == 11) {
                    answers.add(new PacketWriter(120).status(0).writeByte(10));
                }
            }
        });
        server.on("refresh", new Handler() {
            public void handle(Request request, Answers answers) {
                if (world.entered(12, answers) == null) return;
                answers.add(HeroFlow.player(world.currentRole));
                answers.add(new PacketWriter(120).status(0).writeByte(10));
            }
        });
        server.onKind(9, new Handler() {
            public void handle(Request request, Answers answers) {
                // the poll: only what the server pushed goes back, and a new role's tutorial step
                // (85, mode 2: the bubble on a HUD button) once it is in the city
                World.Role role = world.currentRole;
                if (role != null && role.stepText != null) {
                    answers.add(new PacketWriter(85).status(0).writeByte(2).utf(role.stepText).writeShort(0).writeInt(world.stepView).writeByte(world.stepDirection));
                    role.stepText = null;
                }
            }
        });
    }

    /** 1: byte count; per zone UTF name, UTF info, byte host count, UTF host. */
    public static PacketWriter serverList(GameServer server) {
        List<World.Zone> zones = server.world.zones;
        PacketWriter packet = new PacketWriter(1).writeByte(zones.size());
        for (World.Zone zone : zones) {
            packet.utf(zone.name).utf(zone.info).writeByte(1).utf(server.host(zone.id));
        }
        return packet;
    }
}
