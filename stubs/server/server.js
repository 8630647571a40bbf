// Stand-in for the game's server (zalnovio.php, ?net, ?language, :9407/command and /last, and the Socket.IO game server): plain and in memory, for runs and tests on this machine.
// Usage: node server.js [port]   (or PORT=...; 0 or nothing picks a free port). Listens on 127.0.0.1,
// prints its port, and exits when its stdin closes. Point the app at it with -Dzalnovio.server=http://127.0.0.1:<port>.
// Socket.IO events it takes (each payload a JSON string): login, join {username, oppUsername, wait,
// level}, accept / cancle / block {roomId}, dice, move / undoMove {index, dice, colorMohre}, change,
// chat {chatText}, dChat {chatId}, emoji {emoji}, leave, win {border: 1, 2 mars, 3 nard}, reGameConnect
// {roomId}, replay, noReplay. It answers on "message" with a JSON string carrying a "message" key.
// Push delivery has no host here: the game request a real server would push to an invited player
// goes out on that player's socket as event "push" with {data: FcmMessage JSON}, as a push would carry it.
// Boards are kept per player in that player's own direction (positions 0-23, 24 = borne off; out = bar)
// from the relayed moves, for reJoin and /last; moves are not checked.
'use strict';
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const START_COINS = 1000, FREE_COINS = 50, FREE_PER_DAY = 5, EMOJI_PRICE = 200, MAX_FRIENDS = 20;
const FIND_TIMEOUT_MS = 60000, TURN_MS = 40000;
const SHOP = [{ type: 'f', flag: 'free', data: [{ coins: FREE_COINS, price: 0, sku: 'free', type: 'fg' }] },
  { type: 'g', flag: 'google', data: [{ coins: 1000, price: 1, sku: 'coins1000', type: 'g' },
    { coins: 5000, price: 4, sku: 'coins5000', type: 'g' }] }];

const users = new Map();      // username -> user
const sockets = new Map();    // username -> socket
const rooms = new Map();      // roomId -> room
const waiting = new Map();    // level queue key or wait token -> {username, level, since, timer}
const reports = [];
let counter = 0;

const secret = () => crypto.randomBytes(6).toString('hex');
const records = () => ({ windot: 0, lostdot: 0, cancledot: 0, scoredot: 0, scoredotopt: 0,
  marsCount: 0, marsOpsCount: 0, nardCount: 0, nardOpsCount: 0 });

function addUser(username, fields) {
  const u = Object.assign({ username, password: secret(), name: username, avatar: '1', email: null,
    profileimage: null, coins: START_COINS, friends: new Set(), blocks: new Set(), setting: 7,
    noFlag: false, token: null, lastplayed: [], records: records(), free: { day: '', count: 0 },
    country: null, emoji: false, roomId: null }, fields);
  users.set(username, u);
  return u;
}

function auth(o) {
  const u = o && users.get(o.username);
  return u && u.password === o.password ? u : null;
}

const online = (name) => sockets.has(name);

function info(u) {
  return { username: u.username, name: u.name, avatar: u.avatar, email: u.email,
    profileimage: u.profileimage, coins: u.coins, rate: u.records.scoredot,
    state: !online(u.username) ? 0 : (u.roomId && rooms.has(u.roomId) && !rooms.get(u.roomId).ended ? 2 : 1),
    freeChat: (u.setting & 2) !== 0, menuChat: (u.setting & 1) !== 0, menuEmoji: (u.setting & 4) !== 0,
    chat_state: String(u.setting), randomgame: null, noFlag: u.noFlag };
}

const strings = (r) => Object.fromEntries(Object.entries(r).map(([k, v]) => [k, String(v)]));

function best24(u, key) {
  const all = [...users.values()].filter((x) => x.records[key] > 0)
    .sort((a, b) => b.records[key] - a.records[key]);
  return { rank: all.indexOf(u) + 1, extraString: null, extraString2: null,
    records: Object.assign(strings(u.records), { coins: String(u.coins) }),
    best24: all.slice(0, 24).map((x) => ({ username: x.username, name: x.name, avatar: x.avatar,
      profileimage: x.profileimage, grade: String(x.records[key]), country: x.country })) };
}

function freeCoins(u) {
  const day = new Date().toISOString().slice(0, 10);
  if (u.free.day !== day) u.free = { day, count: 0 };
  if (u.free.count < FREE_PER_DAY) { u.free.count++; u.coins += FREE_COINS; }
  return coinsOf(u);
}

function coinsOf(u) {
  const day = new Date().toISOString().slice(0, 10);
  return { coins: String(u.coins), daycoins: String(u.free.day === day ? FREE_PER_DAY - u.free.count : FREE_PER_DAY) };
}

function rename(u, name) {
  users.delete(u.username);
  for (const x of users.values()) for (const set of [x.friends, x.blocks])
    if (set.delete(u.username)) set.add(name);
  if (sockets.has(u.username)) { sockets.set(name, sockets.get(u.username)); sockets.delete(u.username); }
  u.username = name;
  users.set(name, u);
}

// HTTP requests of zalnovio.php: each takes the mainObject and the authenticated user.
const open = {
  Users_SIGNUP(m) {
    let u = m.username && users.get(m.username);
    if (!u || m.userType !== 1) {
      const name = m.userType === 1 && m.username ? m.username : 'Guest' + (++counter) + secret().slice(0, 4);
      u = addUser(name, {});
    }
    Object.assign(u, { email: m.email || u.email, profileimage: m.profileImage || u.profileimage,
      token: m.token || u.token, device: { model: m.model, brand: m.brand, osVersion: m.osVersion, id: m.deviceId } });
    if (m.name) u.name = m.name;
    if (m.avatar) u.avatar = String(m.avatar);
    return { succ: true, block: false, userinfo: { username: u.username, password: u.password } };
  },
  ONLINEDOT: () => [...sockets.keys()].filter((n) => users.has(n)).map((n) => info(users.get(n))),
};
const authed = {
  PROFILEDOT(u, m) {
    u.noFlag = !!m.noFlag;
    return { info: info(u), lastplayed: u.lastplayed.filter((n) => users.has(n)).map((n) => info(users.get(n))) };
  },
  NO_FLAG(u, m) { u.noFlag = !!m.noFlag; return String(u.noFlag); },
  BLOCKLIST: (u) => [...u.blocks].filter((n) => users.has(n)).map((n) => info(users.get(n))),
  DELBLOCK: (u, m) => u.blocks.delete(m.blockuser),
  FRIENDLIST: (u) => ({ frinds: [...u.friends].filter((n) => users.has(n)).map((n) => info(users.get(n))),
    coins: { coins: String(u.coins) } }),
  FRIEND1(u, m) {
    const f = users.get(m.friend);
    if (!f) return 'NOTEXIST';
    if (f === u) return 'UNSAVE';
    if (u.blocks.has(f.username) || f.blocks.has(u.username)) return 'BLOCK';
    if (!u.friends.has(f.username) && u.friends.size >= MAX_FRIENDS) return 'OVER20';
    u.friends.add(f.username);
    return 'SAVE';
  },
  DELFRIEND: (u, m) => u.friends.delete(m.friend),
  DOTRECORDS: (u) => best24(u, 'scoredot'),
  DOTBEST24: (u) => best24(u, 'windot'),
  CURRENTLIG: (u) => best24(u, 'scoredot'),
  OLDLIG: (u) => Object.assign(best24(u, 'scoredot'), { rank: 0, best24: [] }), // no finished league yet
  CONVERT_TO_GOOGLE(u, m) {
    if (users.has(m.googleUser)) return { result: false, oldAccount: true, user: null };
    rename(u, m.googleUser);
    Object.assign(u, { email: m.email, profileimage: m.tempProfile || u.profileimage });
    return { result: true, oldAccount: false, user: { username: u.username, password: u.password } };
  },
  SETTINGS(u, m) { u.setting = m.setting; return String(m.setting); },
  Users_FCMTOKEN2(u, m) {
    Object.assign(u, { token: m.token, token_os: m.token_os, token_language: m.token_language });
    return true;
  },
  SEND_REPORT(u, m) {
    reports.push({ from: u.username, reportedUser: m.reportedUser, chatText: m.chatText, at: Date.now() });
    return true;
  },
  Users_CHANGENAME(u, m) {
    if (!m.name || !m.name.trim()) return false;
    u.name = m.name.trim();
    if (m.avatar > 0) u.avatar = String(m.avatar);
    return true;
  },
  SHP2: (u) => ({ coins: { coins: u.coins }, items: SHOP }),
  COINS: (u) => coinsOf(u),
  SHOWVIDEO: (u) => freeCoins(u),
  SHOWVIDEOGOOGLE: (u) => freeCoins(u),
  // billing stand-in: no store here, so every purchase is unpaid
  BUYCOINSGOOGLE: (u, m) => Object.assign(coinsOf(u), { result: false, err: 1, sku: m.pay }),
  BUY_CHAT_EMOJI(u) {
    const result = u.coins >= EMOJI_PRICE;
    if (result) { u.coins -= EMOJI_PRICE; u.setting |= 4; }
    return Object.assign(coinsOf(u), { result });
  },
};

function php(body) {
  const type = body && body.type, m = body.mainObject || {};
  if (open[type]) return open[type](m);
  if (!authed[type]) throw Object.assign(new Error('unknown type ' + type), { status: 400 });
  const u = auth(m);
  if (!u) throw Object.assign(new Error('wrong username or password'), { status: 403 });
  return authed[type](u, m);
}

function rest(path, m) {
  const u = auth(m);
  if (!u) throw Object.assign(new Error('wrong username or password'), { status: 403 });
  const room = rooms.get((path === '/command' && m.roomId) || u.roomId);
  if (path === '/last')
    return { connected: !!room && room.players.every(online), last: room ? rejoin(room) : null };
  const handler = events[m.command];
  if (!handler || !room) return false;
  handler(u, m.data || {});
  return true;
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://127.0.0.1');
    let status = 200, out;
    try {
      const body = chunks.length ? JSON.parse(Buffer.concat(chunks).toString('utf8')) : null;
      if (url.pathname === '/zalnovio.php' && url.search === '?net') out = { ca: null, url: null, api: null };
      else if (url.pathname === '/zalnovio_t.php' && url.search === '?language') out = process.env.LANGUAGE_REPLY || 'fa';
      else if (url.pathname === '/zalnovio.php' && req.method === 'POST') out = php(body);
      else if ((url.pathname === '/command' || url.pathname === '/last') && req.method === 'POST') out = rest(url.pathname, body || {});
      else throw Object.assign(new Error('not found'), { status: 404 });
    } catch (e) {
      status = e.status || 400;
      out = { error: e.message };
    }
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(out === undefined ? null : out));
  });
});

// ---- Socket.IO: live games ----
const io = new Server(server);

function send(name, msg) {
  const s = sockets.get(name);
  if (s) s.emit('message', JSON.stringify(msg));
}
const other = (room, name) => room.players.find((p) => p !== name);
const dice = () => 1 + crypto.randomInt(6);
const both = (room, msg) => room.players.forEach((p) => send(p, msg));

function perPlayer(room, f) {
  return Object.fromEntries(room.players.map((p) => [p, f(users.get(p), p)]));
}

function scores(room) {
  return perPlayer(room, (u, p) => ({ name: u.name, grad: String(u.records.scoredot), country: u.country,
    score: room.score[p], coins: u.coins, colorMohre: room.colors[p], emoji: (u.setting & 4) !== 0 }));
}

function state(room) {
  return { round: room.round, rollDice: room.rolled, movedice1: room.used[0], movedice2: room.used[1],
    dice1: room.dice1, dice2: room.dice2, dicecount: room.used[2], diceId: room.diceId, play: 1,
    points: room.points, scores: scores(room), timeRemain: Math.max(0, TURN_MS - (Date.now() - room.turnStart)) };
}

const startBoard = () => {
  const positions = new Array(25).fill(0);
  Object.assign(positions, { 0: 2, 11: 5, 16: 3, 18: 5 });
  return { out: 0, positions };
};

// Applies (sign 1) or takes back (sign -1) one move of `name` on the kept boards, as the screen counts
// dice: one die, their sum, or a multiple of a double. A move from below 0 enters from the bar.
function track(room, name, m, sign, hit) {
  const own = room.points[name], opp = room.points[other(room, name)], d = m.dice;
  const to = Math.min(24, Math.max(m.index, -1) + d);
  if (m.index < 0) own.out -= sign; else own.positions[m.index] -= sign;
  own.positions[to] += sign;
  if (sign > 0 && to < 24 && opp.positions[23 - to] === 1) { opp.positions[23 - to] = 0; opp.out++; hit = true; }
  if (sign < 0 && hit) { opp.positions[23 - to] = 1; opp.out--; }
  const u = room.used;
  if (room.dice1 === room.dice2) u[2] += sign * Math.floor(d / room.dice1);
  else if (d === room.dice1) u[0] = sign > 0;
  else if (d === room.dice2) u[1] = sign > 0;
  else if (d === room.dice1 + room.dice2) { u[0] = sign > 0; u[1] = sign > 0; }
  return hit;
}

function rejoin(room) {
  return Object.assign({ message: 'reJoin', roomId: room.id, roundPlay: room.roundPlay }, state(room));
}

function startRoom(a, b, level) {
  let s1 = dice(), s2 = dice();
  while (s1 === s2) s2 = dice();
  const room = { id: 'r' + (++counter), players: [a, b], level, colors: { [a]: 'White', [b]: 'Black' },
    score: { [a]: 0, [b]: 0 }, round: s1 > s2 ? a : b, dice1: dice(), dice2: dice(), diceId: 1,
    roundPlay: 1, rolled: false, turnStart: Date.now(), replay: [], ended: false,
    points: { [a]: startBoard(), [b]: startBoard() }, used: [false, false, 0], history: [] };
  rooms.set(room.id, room);
  for (const p of room.players) {
    const u = users.get(p);
    u.roomId = room.id;
    u.lastplayed = [other(room, p), ...u.lastplayed.filter((n) => n !== other(room, p))].slice(0, 10);
  }
  // startDice1 is White's (a's) start die; each player gets its own chat and emoji switches
  for (const p of room.players) {
    const me = users.get(p);
    send(p, { message: 'joindot', roomId: room.id, round: room.round, dice1: room.dice1, dice2: room.dice2,
      startDice1: s1, startDice2: s2, freeChat: (me.setting & 2) !== 0, defaultChat: true,
      menuEmoji: (me.setting & 4) !== 0, menuChat: (me.setting & 1) !== 0,
      profileimages: perPlayer(room, (u) => u.profileimage), avatars: perPlayer(room, (u) => u.avatar),
      scores: scores(room), roundPlay: room.roundPlay });
  }
  return room;
}

function liveRoom(u) {
  const room = u && rooms.get(u.roomId);
  return room && !room.ended ? room : null;
}

function endRoom(room, winner, points, left) {
  if (room.ended) return;
  room.ended = true;
  const loser = other(room, winner), w = users.get(winner), l = users.get(loser), fee = 100 * room.level;
  room.score[winner] += points;
  w.records.windot++; w.records.scoredot += points; l.records.lostdot++; l.records.scoredotopt += points;
  if (left) l.records.cancledot++;
  if (points === 2) { w.records.marsCount++; l.records.marsOpsCount++; }
  if (points === 3) { w.records.nardCount++; l.records.nardOpsCount++; }
  const paid = Math.min(fee, l.coins);
  l.coins -= paid; w.coins += paid;
  both(room, { message: 'gameEnd', room: room.id, mars: points === 2, nard: points === 3, left: !!left,
    avatars: perPlayer(room, (u) => u.avatar), profileimages: perPlayer(room, (u) => u.profileimage),
    scores: scores(room) });
}

function unqueue(name) {
  for (const [key, w] of waiting) if (w.username === name) { clearTimeout(w.timer); waiting.delete(key); }
}

// Game events from a logged-in user; `m` is the parsed payload.
const events = {
  join(u, m) {
    const level = m.level || 0;
    unqueue(u.username);
    if (u.coins < 100 * level) return send(u.username, { message: 'noCoins' });
    if (m.oppUsername) {
      const opp = users.get(m.oppUsername);
      if (!opp || opp === u || (!online(opp.username) && !opp.token)) return send(u.username, { message: 'notuser' });
      if (opp.blocks.has(u.username)) return send(u.username, { message: 'block' });
      if (opp.coins < 100 * level) return send(u.username, { message: 'oppCoinsAlert' });
      const id = 'i' + (++counter);
      rooms.set(id, { invite: true, id, from: u.username, to: opp.username, level });
      const pair = [u, opp];
      const fcm = { room: id, round: u.username, type: 1, scores: Object.fromEntries(pair.map((x) => [x.username,
        { name: x.name, grad: String(x.records.scoredot), country: x.country, score: 0, coins: x.coins, emoji: false }])),
        avatars: Object.fromEntries(pair.map((x) => [x.username, x.avatar])),
        profileimages: Object.fromEntries(pair.map((x) => [x.username, x.profileimage])) };
      const s = sockets.get(opp.username);
      if (s) s.emit('push', { data: JSON.stringify(fcm) });
      return;
    }
    const key = m.wait ? 'w:' + m.wait : 'l:' + level;
    const w = waiting.get(key);
    if (w && w.username !== u.username && online(w.username)) {
      clearTimeout(w.timer);
      waiting.delete(key);
      return startRoom(w.username, u.username, w.level);
    }
    const timer = setTimeout(() => {
      if (waiting.get(key) && waiting.get(key).username === u.username) {
        waiting.delete(key);
        send(u.username, { message: 'timeOutFindPlayer' });
      }
    }, FIND_TIMEOUT_MS);
    timer.unref();
    waiting.set(key, { username: u.username, level, timer });
  },
  accept(u, m) {
    const inv = rooms.get(m.roomId);
    if (!inv || !inv.invite || inv.to !== u.username) return send(u.username, { message: 'nogame' });
    rooms.delete(inv.id);
    if (!online(inv.from)) return send(u.username, { message: 'cancleBeforYou' });
    startRoom(inv.from, u.username, inv.level);
  },
  cancle(u, m) {
    const inv = rooms.get(m.roomId);
    if (!inv || !inv.invite) return;
    rooms.delete(inv.id);
    send(inv.from === u.username ? inv.to : inv.from, { message: 'cancle' });
  },
  block(u, m) {
    const inv = rooms.get(m.roomId);
    if (!inv || !inv.invite || inv.to !== u.username) return;
    rooms.delete(inv.id);
    u.blocks.add(inv.from);
    u.friends.delete(inv.from);
    send(inv.from, { message: 'block' });
  },
  dice(u) {
    const room = liveRoom(u);
    if (!room || room.round !== u.username) return;
    room.rolled = true;
    send(other(room, u.username), { message: 'dice', username: u.username, diceId: room.diceId, stageId: 0,
      roundPlay: room.roundPlay, gameLastState: state(room) });
  },
  move(u, m, kind) {
    const room = liveRoom(u);
    if (!room || room.round !== u.username) return;
    if (kind) {
      const last = room.history[room.history.length - 1];
      if (!last || last.index !== m.index || last.dice !== m.dice) return;
      track(room, u.username, room.history.pop(), -1, last.hit);
    } else {
      room.history.push({ index: m.index, dice: m.dice, hit: track(room, u.username, m, 1, false) });
    }
    send(other(room, u.username), { message: kind || 'move', colorMohre: room.colors[u.username],
      username: u.username, dice: m.dice, index: m.index, roundPlay: room.roundPlay });
  },
  undoMove(u, m) { events.move(u, m, 'undoMove'); },
  change(u) {
    const room = liveRoom(u);
    if (!room || room.round !== u.username) return;
    Object.assign(room, { round: other(room, u.username), dice1: dice(), dice2: dice(), diceId: room.diceId + 1,
      roundPlay: room.roundPlay + 1, rolled: false, turnStart: Date.now(), used: [false, false, 0], history: [] });
    both(room, { message: 'change', roomId: room.id, round: room.round, dice1: room.dice1, dice2: room.dice2,
      roundPlay: room.roundPlay, scores: scores(room), gameLastState: state(room) });
  },
  chat(u, m) {
    const room = liveRoom(u);
    if (!room || !m.chatText) return;
    both(room, { message: 'chat', chatText: m.chatText, name: u.name, id: String(++counter), room: room.id,
      avatar: u.avatar, profileimage: u.profileimage, enter: false, username: u.username });
  },
  dChat(u, m) {
    const room = liveRoom(u);
    if (room) both(room, { message: 'dChat', username: u.username, stageId: 0, chatId: m.chatId });
  },
  emoji(u, m) {
    const room = liveRoom(u);
    if (room) both(room, { message: 'emoji', username: u.username, emoji: m.emoji });
  },
  leave(u) {
    unqueue(u.username);
    const room = liveRoom(u);
    if (room) endRoom(room, other(room, u.username), 1, true);
  },
  win(u, m) {
    const room = liveRoom(u);
    if (room) endRoom(room, u.username, [2, 3].includes(m.border) ? m.border : 1, false);
  },
  reGameConnect(u, m) {
    const room = rooms.get(m.roomId);
    send(u.username, { message: room && room.players && room.players.includes(u.username) ? 'reGameConnected' : 'nogame' });
  },
  replay(u) {
    const room = rooms.get(u.roomId);
    if (!room || !room.ended) return;
    if (!room.replay.includes(u.username)) room.replay.push(u.username);
    both(room, { message: 'replay', replay: room.replay, wait: room.id + '-again', level: room.level });
  },
  noReplay(u) {
    const room = rooms.get(u.roomId);
    if (room && room.ended) both(room, { message: 'noReplay', username: u.username });
  },
};

io.on('connection', (socket) => {
  let me = null;
  const parse = (p) => (typeof p === 'string' ? JSON.parse(p || '{}') : p || {});
  socket.on('login', (p) => {
    const u = auth(parse(p));
    if (!u) return socket.disconnect(true);
    me = u.username;
    sockets.set(me, socket);
    socket.emit('message', JSON.stringify({ message: 'login' }));
    const room = liveRoom(u);
    if (room) {
      send(me, rejoin(room));
      send(other(room, me), { message: 'reGameConnected' });
    }
  });
  for (const [name, handler] of Object.entries(events)) {
    socket.on(name, (p) => {
      const u = me && users.get(me);
      if (!u) return;
      try { handler(u, parse(p)); } catch (e) { console.error(name, e.message); }
    });
  }
  socket.on('disconnect', () => {
    if (!me || sockets.get(me) !== socket) return;
    sockets.delete(me);
    unqueue(me);
    const room = liveRoom(users.get(me));
    if (room) send(other(room, me), { message: 'oppnetproblem' });
  });
});

server.listen(Number(process.argv[2] || process.env.PORT || 0), '127.0.0.1', () => {
  console.log(server.address().port);
});
process.stdin.on('end', () => process.exit(0));
process.stdin.resume();
