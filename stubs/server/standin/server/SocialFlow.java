package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Chat and friends: world chat (kind 113, each line goes back to the players as packet 100 kind
 * 113; "cccharge" lines go to EconomyFlow), whispers (kind 109, answered as a kind 109 line and
 * kept in the receiver's mailbox), the friend lists (friends: type 1 friends, 2 blocked, 8
 * recommended, 9 ranking, answer 40), add_friend / refuse_friend (delete) / accept_friend
 * (block) with answer 76, and the mail of a conversation (mail 0 history, mail 2 claim, mailsend,
 * answer 69). Notices the server sends by itself (98 system notice, 112 toast line, 22, 23) go out
 * with the next answer through notice(...).
 */
public final class SocialFlow {
    public static final int CHAT_WORLD = 113;
    public static final int CHAT_PRIVATE = 109;
    public static final int CHAT_SYSTEM = 120;
    /** Players a page of the recommended and ranking lists holds when the request names no size. */
    public static final int PAGE = 5;

    /** Another player of the zone. */
    public static final class Player {
        public int id;
        public String name;
        public int level;
        public int power;
    }

    /** A message between two players; an attachment is an item id and count. */
    public static final class Mail {
        public int id;
        public int senderId;
        public String senderName;
        public int receiverId;
        public String receiverName;
        public String text;
        public int itemId;
        public int itemCount;
        public boolean claimed;
    }

    public static final class Social {
        public final List<Player> players = new ArrayList<Player>();
        public final List<Integer> friends = new ArrayList<Integer>();
        public final List<Integer> blocked = new ArrayList<Integer>();
        public final List<Mail> mails = new ArrayList<Mail>();
        public final List<String> chat = new ArrayList<String>();
        int nextMail = 1;

        public Player player(int id) {
            for (Player player : players) {
                if (player.id == id) return player;
            }
            return null;
        }

        public Mail mail(int id) {
            for (Mail mail : mails) {
                if (mail.id == id) return mail;
            }
            return null;
        }

        public Player add(int id, String name, int level) {
            Player player = new Player();
            player.id = id;
            player.name = name;
            player.level = level;
            player.power = 120 * level;
            players.add(player);
            return player;
        }

        public Mail send(int from, String fromName, int to, String toName, String text, int itemId, int itemCount) {
            Mail mail = new Mail();
            mail.id = nextMail++;
            mail.senderId = from;
            mail.senderName = fromName;
            mail.receiverId = to;
            mail.receiverName = toName;
            mail.text = text;
            mail.itemId = itemId;
            mail.itemCount = itemCount;
            mails.add(mail);
            return mail;
        }
    }

    private static final Map<World, Social> DATA = Collections.synchronizedMap(new WeakHashMap<World, Social>());

    public static Social of(World world) {
        Social social = DATA.get(world);
        if (social == null) {
            social = new Social();
            // the zone's other players are the ladder's players
            for (LadderFlow.Player other : LadderFlow.of(world).players) {
                social.add(other.id, other.name, other.level).power = other.power;
            }
            social.friends.add(Integer.valueOf(social.players.get(0).id));
            social.friends.add(Integer.valueOf(social.players.get(1).id));
            DATA.put(world, social);
        }
        return social;
    }

    static void register(final GameServer server) {
        final World world = server.world;
        final Social social = of(world);
        server.onKind(CHAT_WORLD, new Handler() {
            public void handle(Request request, Answers answers) {
                if ("cccharge".equals(request.word())) {
                    EconomyFlow.cccharge(world, request, answers);
                    return;
                }
                World.Role role = world.currentRole;
                if (role == null) {
                    answers.error(76, -1, "Not in the game.");
                    return;
                }
                social.chat.add(role.name + ": " + request.line);
                answers.add(line(CHAT_WORLD, request.line, role.name, role.id, "", 0));
            }
        });
        server.onKind(CHAT_PRIVATE, new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                Player to = social.player(request.targetId);
                if (role == null || to == null) {
                    answers.error(76, -1, "No such player.");
                    return;
                }
                if (social.blocked.contains(Integer.valueOf(to.id))) {
                    answers.error(76, -1, to.name + " is blocked.");
                    return;
                }
                social.send(role.id, role.name, to.id, to.name, request.line, 0, 0);
                answers.add(line(CHAT_PRIVATE, request.line, role.name, role.id, to.name, to.id));
            }
        });
        server.on("friends", new Handler() {
            public void handle(Request request, Answers answers) {
                int type = request.intArg(1, 1);
                // the recommended list's page is the number typed (from 1), the others' the page argument
                int page = type == 8 ? request.intArg(7, 1) - 1 : request.intArg(3, 0);
                int size = request.intArg(4, 20);
                if (size <= 0) size = PAGE;
                List<Player> list = new ArrayList<Player>();
                if (type == 1) {
                    list = players(social, social.friends);
                } else if (type == 2) {
                    list = players(social, social.blocked);
                } else if (type == 8) {
                    for (Player player : social.players) {
                        Integer id = Integer.valueOf(player.id);
                        if (!social.friends.contains(id) && !social.blocked.contains(id)) list.add(player);
                    }
                } else {
                    list.addAll(social.players);
                }
                int from = Math.max(0, Math.min(page * size, list.size()));
                int to = Math.min(from + size, list.size());
                PacketWriter packet = new PacketWriter(40).status(0).writeByte(type).writeShort(to - from);
                for (int i = from; i < to; i++) {
                    entry(packet, list.get(i), unread(social, world, list.get(i).id));
                }
                answers.add(packet);
            }
        });
        server.on("add_friend", new Handler() {
            public void handle(Request request, Answers answers) {
                move(social, request, social.blocked, social.friends, " is now your friend.", answers);
            }
        });
        server.on("refuse_friend", new Handler() {
            public void handle(Request request, Answers answers) {
                Player player = social.player(request.intArg(1, 0));
                if (player == null || !social.friends.remove(Integer.valueOf(player.id))) {
                    answers.error(76, -1, "Not on your friend list.");
                    return;
                }
                answers.add(new PacketWriter(76).status(0).utf(player.name + " was removed from your friends."));
            }
        });
        server.on("accept_friend", new Handler() {
            public void handle(Request request, Answers answers) {
                move(social, request, social.friends, social.blocked, " is blocked.", answers);
            }
        });
        server.on("mail", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                int action = request.intArg(1, 0);
                if (role == null) {
                    answers.error(69, -1, "Not in the game.");
                    return;
                }
                if (action == 2) {
                    Mail mail = social.mail(request.intArg(2, 0));
                    if (mail == null || mail.receiverId != role.id || mail.itemId <= 0 || mail.claimed) {
                        answers.error(76, -1, "Nothing to claim.");
                        return;
                    }
                    mail.claimed = true;
                    World.Item item = role.addItem(mail.itemId, "Item " + mail.itemId, mail.itemCount);
                    answers.add(PacketWriter.bag(role));
                    answers.add(conversation(social, role, mail.senderId));
                    answers.add(new PacketWriter(76).status(0).utf("Claimed " + item.name + " x" + mail.itemCount + "."));
                    return;
                }
                answers.add(conversation(social, role, request.intArg(2, 0)));
            }
        });
        server.on("mailsend", new Handler() {
            public void handle(Request request, Answers answers) {
                World.Role role = world.currentRole;
                Player to = social.player(request.intArg(1, 0));
                if (role == null || to == null) {
                    answers.error(76, -1, "No such player.");
                    return;
                }
                social.send(role.id, role.name, to.id, to.name, request.rest(2), 0, 0);
                answers.add(new PacketWriter(76).status(0).utf("Message sent to " + to.name + "."));
            }
        });
    }

    /** Moves the player the request names from one list to the other; the answer is its name and text. */
    static void move(Social social, Request request, List<Integer> from, List<Integer> to, String text, Answers answers) {
        Player player = social.player(request.intArg(1, 0));
        if (player == null) {
            answers.error(76, -1, "No such player.");
            return;
        }
        Integer id = Integer.valueOf(player.id);
        from.remove(id);
        if (!to.contains(id)) to.add(id);
        answers.add(new PacketWriter(76).status(0).utf(player.name + text));
    }

    static List<Player> players(Social social, List<Integer> ids) {
        List<Player> list = new ArrayList<Player>();
        for (Integer id : ids) {
            Player player = social.player(id.intValue());
            if (player != null) list.add(player);
        }
        return list;
    }

    static int unread(Social social, World world, int from) {
        int count = 0;
        for (Mail mail : social.mails) {
            if (mail.senderId == from && world.currentRole != null && mail.receiverId == world.currentRole.id && mail.itemId > 0 && !mail.claimed) count++;
        }
        return count;
    }

    /** A player entry: int id, UTF name, short level, int avatar, byte group, short index, byte icon type, short icon index, int price, int seconds, short unread. */
    static void entry(PacketWriter packet, Player player, int unread) {
        packet.writeInt(player.id).utf(player.name).writeShort(player.level).writeInt(player.id % 10);
        packet.writeByte(0).writeShort(player.id % 4).writeByte(0).writeShort(player.id % 4);
        packet.writeInt(player.power).writeInt(0).writeShort(unread);
    }

    /** Packet 69: the mail between the player and one friend, newest first. */
    static PacketWriter conversation(Social social, World.Role role, int friendId) {
        List<Mail> list = new ArrayList<Mail>();
        for (Mail mail : social.mails) {
            if ((mail.senderId == friendId && mail.receiverId == role.id) || (mail.senderId == role.id && mail.receiverId == friendId)) {
                list.add(0, mail);
            }
        }
        PacketWriter packet = new PacketWriter(69).status(0).writeInt(friendId).writeShort(list.size());
        for (Mail mail : list) {
            packet.writeInt(mail.id).writeInt(mail.senderId).utf(mail.senderName).writeInt(mail.receiverId).utf(mail.receiverName);
            packet.utf(mail.text).writeInt(mail.itemId).writeInt(mail.itemCount).writeByte(0).writeByte(0).bool(mail.claimed);
        }
        return packet;
    }

    /** A chat line packet 100: kind, text (its first character is a marker the client drops), sender, receiver, time. */
    public static PacketWriter line(int kind, String text, String sender, int senderId, String receiver, int receiverId) {
        return new PacketWriter(GameServer.TEXT).writeShort(kind).utf("#" + text).utf(sender).writeInt(senderId).writeByte(0)
                .utf(receiver).writeInt(receiverId).writeByte(0).writeLong(System.currentTimeMillis());
    }

    /** A notice the server sends by itself (98 system notice, 112 toast, 120 system chat): out with the next answer. */
    public static void notice(GameServer server, int kind, String text) {
        server.push(line(kind, text, kind == CHAT_SYSTEM ? "System" : "", 0, "", 0));
    }
}
