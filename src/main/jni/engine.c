/*
 * Euchre engine behind EuchreGridView's eng_* natives: rules, move history and computer players.
 * One process-wide game, every entry point under one mutex. Cards inside are indexes
 * c = suit*6 + rank-9 (suits 0 hearts, 1 diamonds, 2 clubs, 3 spades); Java sees suit*16 + rank.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

typedef unsigned U;

enum { SNone, SStart, SAccept, SChoose, SDiscard, SPlay, STrick, SHand, SRound, SAbandon };
enum { MDeal = 1, MAccept, MChoose, MDiscard, MPlay, MTrick, MHand };

#define MAXH 4000
#define SUIT(c) ((c) / 6)
#define RNK(c) ((c) % 6)
#define CODE(c) (SUIT(c) * 16 + RNK(c) + 9)
#define BIT(c) (1u << (c))
#define CTZ(x) __builtin_ctz(x)
#define NB(x) __builtin_popcount(x)

static int es[5][24];	/* effective suit of a card under trump t (t 4 = none yet) */
static int pw[5][24];	/* power within that suit: 9 10 J Q K A = 0..5; trump 9 10 Q K A L R = 0..6 */
static U sm[5][4];	/* cards of each effective suit */
static int pc[4][4][7];	/* card of a given effective suit and power (-1 none), per trump */

typedef struct {
	int stage, over, dealer, cur, trump, caller, alone, upc, recv, dis, risk;
	U hand[4], played;
	int tab[4], lead, ntab, lastWin, tricks[4], score[2], pass[4], hands, deals, dseed, voids[4];
	int st[128];
} G;

static struct { int seed, sp, stick, maxs, can, tu, ist[64]; } O;
static G g = { .trump = -1, .caller = -1, .alone = -1, .upc = -1, .recv = -1, .dis = -1, .tab = { -1, -1, -1, -1 } };
static int hist[MAXH][4], nh, th, ui[8][4];
static unsigned gen;
static pthread_mutex_t mx = PTHREAD_MUTEX_INITIALIZER;

static void tables(void)
{
	int t, c, s, r;
	memset(pc, -1, sizeof pc);
	for (t = 0; t < 5; t++)
		for (c = 0; c < 24; c++) {
			s = SUIT(c);
			r = RNK(c);
			if (t < 4 && r == 2 && (s == t || s == (t ^ 1))) {
				es[t][c] = t;
				pw[t][c] = s == t ? 6 : 5;
			} else {
				es[t][c] = s;
				pw[t][c] = s == t && r > 2 ? r - 1 : r;
			}
			sm[t][es[t][c]] |= BIT(c);
			if (t < 4)
				pc[t][es[t][c]][pw[t][c]] = c;
		}
}

static int idx(int code) { return (code >> 4) * 6 + (code & 15) - 9; }
static int nextp(int p, int sit) { p = (p + 1) & 3; return p == sit ? (p + 1) & 3 : p; }
static int sitter(const G *x) { return x->alone < 0 ? -1 : (x->alone + 2) & 3; }
/* rank of card c in a trick led with suit l (0 = cannot win) */
static int beat(int t, int l, int c) { return es[t][c] == t ? 20 + pw[t][c] : es[t][c] == l ? 10 + pw[t][c] : 0; }

static int trickwin(int t, const int *tab, int lead, int np, int sit)
{
	int s = lead, w = lead, l = es[t][tab[lead]], k;
	for (k = 1; k < np; k++) {
		s = nextp(s, sit);
		if (beat(t, l, tab[s]) > beat(t, l, tab[w]))
			w = s;
	}
	return w;
}

static U legal(U h, int t, int lead) { U f = lead < 0 ? 0 : h & sm[t][es[t][lead]]; return f ? f : h; }
static int gwin(const G *x) { return trickwin(x->trump, x->tab, x->lead, x->ntab, sitter(x)); }
static void bump(G *x, int s) { x->st[s]++; x->st[64 + s] = 1; }

static U mix(U x)
{
	x ^= x >> 16; x *= 0x7feb352du;
	x ^= x >> 15; x *= 0x846ca68bu;
	return x ^ (x >> 16);
}

static U rnd(U *s) { *s ^= *s << 13; *s ^= *s >> 17; *s ^= *s << 5; return *s; }

static void reset(G *x)
{
	memset(x, 0, sizeof *x);
	x->stage = SStart;
	x->dealer = x->cur = O.sp;
	x->trump = x->caller = x->alone = x->upc = x->recv = x->dis = -1;
	x->tab[0] = x->tab[1] = x->tab[2] = x->tab[3] = -1;
	memcpy(x->st, O.ist, sizeof O.ist);
}

/* the deal is a pure function of the match seed and the number of deals so far */
static void deal(G *x)
{
	int d[24], i, j, k;
	U r;
	x->deals++;
	x->dseed = (int)mix((U)O.seed * 0x9e3779b9u + (U)x->deals);
	r = (U)x->dseed ? (U)x->dseed : 1;
	for (i = 0; i < 24; i++)
		d[i] = i;
	for (i = 23; i > 0; i--) {
		j = rnd(&r) % (i + 1);
		k = d[i]; d[i] = d[j]; d[j] = k;
	}
	for (i = 0; i < 4; i++) {
		x->hand[i] = 0;
		x->pass[i] = x->tricks[i] = x->voids[i] = 0;
		x->tab[i] = -1;
	}
	for (i = 0; i < 20; i++)
		x->hand[(x->dealer + 1 + i / 5) & 3] |= BIT(d[i]);
	x->upc = d[20];
	x->played = 0;
	x->ntab = 0;
	x->trump = x->caller = x->alone = x->recv = x->dis = -1;
	for (i = 64; i < 128; i++)
		x->st[i] = 0;
	x->stage = SAccept;
	x->cur = (x->dealer + 1) & 3;
}

static void startplay(G *x)
{
	x->stage = SPlay;
	x->cur = nextp(x->dealer, sitter(x));
	x->lead = x->cur;
	x->risk = x->caller == 0 && NB(x->hand[0] & sm[x->trump][x->trump]) <= 2;
}

/*
 * Stats, from seat 0 / team 0+2's side. Values persist across matches; flag 64+s marks "just
 * happened" and is cleared at each deal.
 * 0 tricks won by seat 0; 1 of them won with an ace; 2 current run of hands scored by our team;
 * 3 matches won; 4 current run of matches won; 6 seat 0 made trump holding two trumps or fewer
 * and the call stood; 7 our call was euchred; 8 we euchred their call; 10 seat 0 alone and
 * euchred; 11 we took no trick in a hand; 12 we euchred a lone opponent; 13 we took all five
 * tricks defending; 14 seat 0 sat out while the partner's lone hand was euchred; 15 seat 0 made
 * trump and took no trick itself; 16 won a match with the opponents on 0; 17 seat 0 went alone;
 * 18 seat 0 alone took all five; 19 our team made trump and took all five.
 */
static void handstats(G *x, int mk, int m, int win)
{
	int our = x->tricks[0] + x->tricks[2];
	if (mk == 0 && m < 3) {
		bump(x, 7);
		if (x->alone == 0)
			bump(x, 10);
		if (x->alone == 2)
			bump(x, 14);
	}
	if (mk == 1 && m < 3) {
		bump(x, 8);
		if (x->alone >= 0)
			bump(x, 12);
	}
	if (our == 0)
		bump(x, 11);
	if (mk == 1 && our == 5)
		bump(x, 13);
	if (mk == 0 && our == 5) {
		bump(x, 19);
		if (x->alone == 0)
			bump(x, 18);
	}
	if (x->alone == 0)
		bump(x, 17);
	if (x->caller == 0 && x->tricks[0] == 0)
		bump(x, 15);
	if (x->risk && m >= 3)
		bump(x, 6);
	if (win == 0)
		bump(x, 2);
	else
		x->st[2] = 0;
	if (x->over == 2) {
		bump(x, 3);
		bump(x, 4);
		if (x->score[1] == 0)
			bump(x, 16);
	} else if (x->over)
		x->st[4] = 0;
}

static void addm(int m[8][4], int *n, int a, int b, int c, int d)
{
	m[*n][0] = a; m[*n][1] = b; m[*n][2] = c; m[*n][3] = d;
	(*n)++;
}

static int genm(const G *x, int m[8][4])
{
	int n = 0, p = x->cur, s;
	U h;
	if (x->over)
		return 0;
	switch (x->stage) {
	case SStart: case SRound: case SAbandon:
		addm(m, &n, MDeal, 0, 0, x->dealer);
		break;
	case SAccept:
		addm(m, &n, MAccept, 0, 0, p);
		if (!(O.can && p == ((x->dealer + 2) & 3)))	/* Canadian loner */
			addm(m, &n, MAccept, 0, 1, p);
		addm(m, &n, MAccept, 0, 4, p);
		break;
	case SChoose:
		if (!(O.stick && p == x->dealer))
			addm(m, &n, MChoose, 0x50, 0, p);
		for (s = 0; s < 4; s++)
			if (s != SUIT(x->upc)) {
				addm(m, &n, MChoose, s * 16, 2, p);
				addm(m, &n, MChoose, s * 16, 4, p);
			}
		break;
	case SDiscard: case SPlay:
		h = x->stage == SDiscard ? x->hand[p] : legal(x->hand[p], x->trump, x->ntab ? x->tab[x->lead] : -1);
		for (; h; h &= h - 1)
			addm(m, &n, x->stage == SDiscard ? MDiscard : MPlay, CODE(CTZ(h)), 0, p);
		break;
	case STrick:
		addm(m, &n, MTrick, 0, 0, x->cur);
		break;
	case SHand:
		addm(m, &n, MHand, 0, 0, x->cur);
		break;
	}
	return n;
}

static void domove(G *x, const int *m)
{
	int p = x->cur, c = m[1] >= 9 ? idx(m[1]) : -1, w, mk, k, pts, win;
	switch (m[0]) {
	case MDeal:
		deal(x);
		break;
	case MAccept:
		if (m[2] == 0) {
			x->pass[p] = 1;
			if (p == x->dealer)
				x->stage = SChoose;
			x->cur = (p + 1) & 3;
			break;
		}
		x->trump = SUIT(x->upc);
		x->caller = p;
		x->alone = m[2] == 4 ? p : -1;
		x->recv = O.tu ? x->dealer : p;	/* the receiver discards, even when sitting out */
		x->hand[x->recv] |= BIT(x->upc);
		x->stage = SDiscard;
		x->cur = x->recv;
		break;
	case MChoose:
		if (m[2] == 0) {
			x->pass[p] = 2;
			if (p == x->dealer) {
				x->stage = SAbandon;
				x->dealer = x->cur = (p + 1) & 3;
			} else
				x->cur = (p + 1) & 3;
			break;
		}
		x->trump = m[1] >> 4;
		x->caller = p;
		x->alone = m[2] == 4 ? p : -1;
		startplay(x);
		break;
	case MDiscard:
		x->hand[p] &= ~BIT(c);
		x->dis = c;
		startplay(x);
		break;
	case MPlay:
		if (!x->ntab)
			x->lead = p;
		else if (es[x->trump][c] != es[x->trump][x->tab[x->lead]])
			x->voids[p] |= 1 << es[x->trump][x->tab[x->lead]];
		x->tab[p] = c;
		x->hand[p] &= ~BIT(c);
		x->played |= BIT(c);
		if (++x->ntab == (x->alone < 0 ? 4 : 3)) {
			x->stage = STrick;
			x->cur = gwin(x);
		} else
			x->cur = nextp(p, sitter(x));
		break;
	case MTrick:
		w = gwin(x);
		x->tricks[w]++;
		x->lastWin = x->cur = w;
		if (w == 0) {
			bump(x, 0);
			if (RNK(x->tab[0]) == 5)
				bump(x, 1);
		}
		x->tab[0] = x->tab[1] = x->tab[2] = x->tab[3] = -1;
		x->ntab = 0;
		x->stage = x->tricks[0] + x->tricks[1] + x->tricks[2] + x->tricks[3] == 5 ? SHand : SPlay;
		break;
	case MHand:
		mk = x->caller & 1;
		k = x->tricks[mk] + x->tricks[mk + 2];
		pts = k == 5 ? (x->alone < 0 ? 2 : 4) : k >= 3 ? 1 : 2;
		win = k >= 3 ? mk : !mk;
		x->score[win] += pts;
		x->hands++;
		if (x->score[win] >= O.maxs)
			x->over = 2 + win;
		handstats(x, mk, k, win);
		x->stage = SRound;
		x->dealer = x->cur = (x->dealer + 1) & 3;
		break;
	}
}

/* does v name legal move m? [1] counts for cards and named suits, [3] for a seat's own decision */
static int same(const int *m, const int *v)
{
	int t = v[0];
	if (m[0] != t)
		return 0;
	if (t == MDeal || t >= MTrick)
		return 1;
	if (m[3] != v[3])
		return 0;
	if (t >= MDiscard)
		return m[1] == v[1];
	return m[2] == v[2] && (t == MAccept || !m[2] || m[1] == v[1]);
}

static int apply(G *x, const int *v, int *out)
{
	int m[8][4], n = genm(x, m), i;
	for (i = 0; i < n; i++)
		if (same(m[i], v)) {
			domove(x, m[i]);
			if (out)
				memcpy(out, m[i], sizeof m[i]);
			return 1;
		}
	return 0;
}

/* plays v into the game (test: only checks it); the caller holds the lock */
static int playv(const int *v, int test)
{
	G t;
	if (test) {
		t = g;
		return apply(&t, v, 0);
	}
	if (nh >= MAXH || !apply(&g, v, hist[nh]))
		return 0;
	th = ++nh;
	gen++;
	return 1;
}

static void replay(int n)
{
	int i;
	reset(&g);
	for (i = 0; i < n; i++)
		apply(&g, hist[i], 0);
	nh = n;
	gen++;
}

/* ---------------- computer players ---------------- */

/* double-dummy position: all hands known to the solver */
typedef struct { U h[4], tm; int t, sit, np, who, lead, n, tab[4], tk[2], left, mk, al, me; } P;

static long nodes;

static void pplay(P *p, int c)
{
	int s = p->who, w;
	p->h[s] &= ~BIT(c);
	p->tab[s] = c;
	p->tm |= BIT(c);
	if (!p->n++)
		p->lead = s;
	if (p->n < p->np) {
		p->who = nextp(s, p->sit);
		return;
	}
	w = trickwin(p->t, p->tab, p->lead, p->np, p->sit);
	p->tk[w & 1]++;
	p->n = 0;
	p->tm = 0;
	p->left--;
	p->who = w;
}

/* hand points for the side of p->me (makers' points, negated for defenders) x16, plus tricks */
static int pval(const P *p)
{
	int k = p->tk[p->mk], v = k == 5 ? (p->al ? 4 : 2) : k >= 3 ? 1 : -2;
	return ((p->me & 1) == p->mk ? v : -v) * 16 + p->tk[p->me & 1];
}

static int dd(const P *p, int a, int b)
{
	U l, all;
	int mx, best, v, c, k, s, n = 0;
	P q;
	if (!p->left)
		return pval(p);
	nodes++;
	l = legal(p->h[p->who], p->t, p->n ? p->tab[p->lead] : -1);
	mx = (p->who & 1) == (p->me & 1);
	best = mx ? -1000 : 1000;
	all = p->h[0] | p->h[1] | p->h[2] | p->h[3] | p->tm;
	for (; l; l &= l - 1) {
		c = CTZ(l);
		for (k = pw[p->t][c] + 1, s = es[p->t][c]; k < 7; k++)	/* next card up still out */
			if ((n = pc[p->t][s][k]) >= 0 && (all & BIT(n)))
				break;
		if (k < 7 && (p->h[p->who] & BIT(n)))	/* same as playing that one */
			continue;
		q = *p;
		pplay(&q, c);
		v = dd(&q, a, b);
		if (mx ? v > best : v < best)
			best = v;
		if (mx && best > a)
			a = best;
		if (!mx && best < b)
			b = best;
		if (a >= b)
			break;
	}
	return best;
}

static struct {
	unsigned gen;
	int done, me, str, sty, n, j, ns, mv[8][4], best[4];
	long sum[8];
	U rng;
	G g;
	P p;
} S;

/* value of a trump card, weakest 9 to right bower */
static const int tv[7] = { 35, 40, 45, 55, 65, 85, 100 };

/* estimated tricks x100 the hand h takes with trump t; full = 0 is the novice count */
static int hval(U h, int t, int full)
{
	int v = 0, nt = NB(h & sm[t][t]), s, n;
	U c;
	for (c = h & sm[t][t]; c; c &= c - 1)
		v += full ? tv[pw[t][CTZ(c)]] : SUIT(CTZ(c)) == t ? 70 : 0;
	if (full && nt >= 3)
		v += 20 * (nt - 2);
	for (s = 0; s < 4; s++) {
		if (s == t)
			continue;
		c = h & sm[t][s];
		n = NB(c);
		if (c & BIT(s * 6 + 5))
			v += full ? (nt >= 2 ? 55 : 40) : 40;
		if (full && (c & BIT(s * 6 + 4)))
			v += c & BIT(s * 6 + 5) ? 30 : n > 1 ? 20 : 10;
		if (full && !n && nt >= 2)
			v += 25;
	}
	return v;
}

/* strength 10 counts like a novice, 28 weighs bowers, length and voids */
static int bval(U h, int t) { return (hval(h, t, 0) * (28 - S.str) + hval(h, t, 1) * (S.str - 10)) / 18; }

static int best5(U h, int t, int *dc)
{
	int best = -1, v;
	U c;
	for (c = h; c; c &= c - 1)
		if ((v = bval(h & ~BIT(CTZ(c)), t)) > best) {
			best = v;
			if (dc)
				*dc = CTZ(c);
		}
	return best;
}

static void pick(int a, int b, int c)
{
	int i;
	for (i = 0; i < S.n; i++)
		if (S.mv[i][0] == a && S.mv[i][1] == b && S.mv[i][2] == c)
			memcpy(S.best, S.mv[i], sizeof S.best);
}

/* bidding by hand value; style 32 bids sooner, 128 later, 64 goes alone sooner, 256 later */
static void bid(void)
{
	G *x = &S.g;
	int p = S.me, d = x->dealer, t, s, v, bv = -1, bs = 0, adj;
	int call = 210 - (S.sty & 32 ? 30 : 0) + (S.sty & 128 ? 30 : 0);
	int lone = 400 - (S.sty & 64 ? 40 : 0) + (S.sty & 256 ? 50 : 0);
	U h = x->hand[p];
	if (x->stage == SAccept) {
		t = SUIT(x->upc);
		if (!O.tu || p == d)
			v = best5(h | BIT(x->upc), t, 0);
		else {
			adj = tv[pw[t][x->upc]] * (S.str - 10) / 36;
			v = bval(h, t) + ((p ^ d) & 1 ? -adj : adj);
		}
		pick(MAccept, 0, v >= lone ? 4 : v >= call ? 1 : 0);
		return;
	}
	for (s = 0; s < 4; s++)
		if (s != SUIT(x->upc) && (v = bval(h, s)) > bv) {
			bv = v;
			bs = s;
		}
	s = bv >= lone ? 4 : bv >= call || (O.stick && p == d) ? 2 : 0;
	pick(MChoose, s ? bs * 16 : 0x50, s);
}

static int cost(int t, int c) { return es[t][c] == t ? 10 + pw[t][c] : pw[t][c]; }

/* novice play: lead a right bower when making, or an ace; else win as cheaply as it can, even
 * over its partner, or throw its cheapest card */
static int greedy(const G *x, int p)
{
	int t = x->trump, c, best = -1, win = -1, ace = -1, top = -1;
	int l = x->ntab ? es[t][x->tab[x->lead]] : -1, wc = x->ntab ? beat(t, l, x->tab[gwin(x)]) : 99;
	U m = legal(x->hand[p], t, x->ntab ? x->tab[x->lead] : -1);
	for (; m; m &= m - 1) {
		c = CTZ(m);
		if (best < 0 || cost(t, c) < cost(t, best))
			best = c;
		if (es[t][c] == t && (top < 0 || pw[t][c] > pw[t][top]))
			top = c;
		if (es[t][c] != t && RNK(c) == 5)
			ace = c;
		if (beat(t, l, c) > wc && (win < 0 || beat(t, l, c) < beat(t, l, win)))
			win = c;
	}
	if (!x->ntab)
		return top >= 0 && pw[t][top] == 6 && (x->caller & 1) == (p & 1) ? top : ace >= 0 ? ace : best;
	return win >= 0 ? win : best;
}

/* deals the unseen cards at random, keeping known voids (strength 18+) and the picked-up card */
static void sample(P *p)
{
	G *x = &S.g;
	int me = S.me, sit = sitter(x), need[4], i, j, k, n, cd[24], tries, s, c;
	U pool = 0xffffffu & ~x->hand[me] & ~x->played, h[4];
	if (x->recv < 0)
		pool &= ~BIT(x->upc);
	else if (x->recv == me)
		pool &= ~BIT(x->dis);
	for (tries = 0;; tries++) {
		U q = pool;
		for (s = 0; s < 4; s++) {
			h[s] = s == me ? x->hand[me] : 0;
			need[s] = s == me || s == sit ? 0 : NB(x->hand[s]);
		}
		s = x->recv;
		if (s >= 0 && s != me && (q & BIT(x->upc))) {
			q &= ~BIT(x->upc);
			if (need[s]) {
				h[s] |= BIT(x->upc);
				need[s]--;
			}
		}
		for (n = 0; q; q &= q - 1)
			cd[n++] = CTZ(q);
		for (i = n - 1; i > 0; i--) {
			j = rnd(&S.rng) % (i + 1);
			k = cd[i]; cd[i] = cd[j]; cd[j] = k;
		}
		for (s = 0, k = 1; s < 4 && k; s++)
			for (i = 0; i < n && need[s]; i++) {
				c = cd[i];
				if (c >= 0 && (tries > 20 || S.str < 18 || !(x->voids[s] >> es[x->trump][c] & 1))) {
					h[s] |= BIT(c);
					cd[i] = -1;
					need[s]--;
				}
				k = !need[s];
			}
		if (k)
			break;
	}
	memcpy(p->h, h, sizeof h);
	memcpy(p->tab, x->tab, sizeof p->tab);
	for (p->tm = 0, s = 0; s < 4; s++)
		if (x->tab[s] >= 0)
			p->tm |= BIT(x->tab[s]);
	p->t = x->trump;
	p->sit = sit;
	p->np = sit < 0 ? 4 : 3;
	p->who = x->cur;
	p->lead = x->lead;
	p->n = x->ntab;
	p->tk[0] = x->tricks[0] + x->tricks[2];
	p->tk[1] = x->tricks[1] + x->tricks[3];
	p->left = 5 - p->tk[0] - p->tk[1];
	p->mk = x->caller & 1;
	p->al = x->alone >= 0;
	p->me = me;
}

static void start(int str, int sty)
{
	int dc = 0;
	S.g = g;
	S.gen = gen;
	S.me = g.cur;
	S.str = str < 10 ? 10 : str > 28 ? 28 : str;
	S.sty = sty;
	S.j = S.ns = 0;
	memset(S.sum, 0, sizeof S.sum);
	S.n = genm(&S.g, S.mv);
	S.best[0] = -1;
	S.best[1] = S.best[2] = S.best[3] = 0;
	S.done = 1;
	if (!S.n)
		return;
	memcpy(S.best, S.mv[0], sizeof S.best);
	if (S.n == 1)
		return;
	if (g.stage == SDiscard) {
		best5(g.hand[S.me], g.trump, &dc);
		pick(MDiscard, CODE(dc), 0);
	} else if (g.stage != SPlay)
		bid();
	else if (S.str < 15)
		pick(MPlay, CODE(greedy(&g, S.me)), 0);
	else {	/* sampled deals solved double dummy: 4 deals at strength 15 up to 30 at 28 */
		S.ns = 4 + (S.str - 15) * 2;
		S.rng = mix((U)g.dseed ^ (U)nh * 0x9e3779b9u ^ (U)S.me) | 1;
		S.done = 0;
	}
}

/* one slice of the search (about 20k nodes); 1 when the best move is ready */
static int slice(void)
{
	long lim = nodes + 20000;
	int i, b = 0, t = S.g.trump;
	P q;
	if (S.gen != gen) {
		S.best[0] = -1;
		S.done = 1;
	}
	for (; !S.done && S.j < S.ns * S.n; S.j++) {
		if (nodes > lim)
			return 0;
		if (!(i = S.j % S.n))
			sample(&S.p);
		q = S.p;
		pplay(&q, idx(S.mv[i][1]));
		S.sum[i] += dd(&q, -1000, 1000);
	}
	if (!S.done) {
		for (i = 1; i < S.n; i++)
			if (S.sum[i] > S.sum[b] || (S.sum[i] == S.sum[b] && cost(t, idx(S.mv[i][1])) < cost(t, idx(S.mv[b][1]))))
				b = i;
		memcpy(S.best, S.mv[b], sizeof S.best);
		S.done = 1;
	}
	return 1;
}

/* ---------------- JNI ---------------- */

#define JN(n) Java_uk_co_zalnovik_euchrefree_EuchreGridView_eng_1##n
#define GETI(n, expr) JNIEXPORT jint JNICALL JN(n)(JNIEnv *e, jobject o) \
	{ int r; pthread_mutex_lock(&mx); r = (expr); pthread_mutex_unlock(&mx); return r; }
#define GETA(n, v, len) JNIEXPORT jintArray JNICALL JN(n)(JNIEnv *e, jobject o) \
	{ jintArray a; pthread_mutex_lock(&mx); a = arr(e, v, len); pthread_mutex_unlock(&mx); return a; }

static jintArray arr(JNIEnv *e, const int *v, int n)
{
	jintArray a = (*e)->NewIntArray(e, n);
	if (a)
		(*e)->SetIntArrayRegion(e, a, 0, n, v);
	return a;
}

static int play(JNIEnv *e, jintArray a, int test)
{
	int v[4] = { 0 }, r;
	if (!a || (*e)->GetArrayLength(e, a) < 4)
		return 0;
	(*e)->GetIntArrayRegion(e, a, 0, 4, v);
	pthread_mutex_lock(&mx);
	r = playv(v, test);
	pthread_mutex_unlock(&mx);
	return r;
}

JNIEXPORT jboolean JNICALL JN(playUserMove)(JNIEnv *e, jobject o, jintArray a) { return play(e, a, 0); }
JNIEXPORT jboolean JNICALL JN(isMoveLegal)(JNIEnv *e, jobject o, jintArray a) { return play(e, a, 1); }

JNIEXPORT void JNICALL JN(playAIMove)(JNIEnv *e, jobject o)
{
	pthread_mutex_lock(&mx);
	if (S.done && S.gen == gen)
		playv(S.best, 0);
	pthread_mutex_unlock(&mx);
}

JNIEXPORT jboolean JNICALL JN(initNewGame)(JNIEnv *e, jobject o, jintArray st, jint seed, jint sp,
	jint stick, jint maxs, jint can, jint tu)
{
	pthread_mutex_lock(&mx);
	if (!es[0][23])
		tables();
	O.seed = seed;
	O.sp = sp & 3;
	O.stick = stick;
	O.maxs = maxs > 0 ? maxs : 10;
	O.can = can;
	O.tu = tu;
	memset(O.ist, 0, sizeof O.ist);
	if (st)
		(*e)->GetIntArrayRegion(e, st, 0, (*e)->GetArrayLength(e, st) < 64 ? (*e)->GetArrayLength(e, st) : 64, O.ist);
	th = 0;
	replay(0);
	pthread_mutex_unlock(&mx);
	return 1;
}

GETI(testGameState, g.over)
GETI(generateLegalMoves, genm(&g, ui))
GETI(getTrumpCaller, g.caller)
GETI(getCurrentPlayer, g.cur)
GETI(getFaceupCard, (g.stage == SAccept || g.stage == SChoose) && g.upc >= 0 ? CODE(g.upc) : 0)
GETI(getGameStage, g.stage)
GETI(getTrumpSuit, g.trump < 0 ? 0x50 : g.trump * 16)
GETI(getTopCard, g.ntab ? CODE(g.tab[gwin(&g)]) : 0)
GETI(getHandsPlayed, g.hands)
GETI(getLoneWolfPlayer, g.alone)
GETI(getLastDealSeed, g.dseed)
GETI(getLastFaceUpCard, g.upc < 0 ? 0 : CODE(g.upc))
GETI(getTotalMovesInHistory, th)
GETI(getCurrentMoveInHistory, nh)
GETI(getLastWinner, g.lastWin)
GETI(getDealer, g.dealer)

JNIEXPORT jintArray JNICALL JN(getMoveData)(JNIEnv *e, jobject o, jint i)
{
	int v[4] = { -1, 0, 0, 0 };
	jintArray a;
	pthread_mutex_lock(&mx);
	if (i < 0 && S.done && S.gen == gen)
		memcpy(v, S.best, sizeof v);
	else if (i >= 0 && i < genm(&g, ui))
		memcpy(v, ui[i], sizeof v);
	a = arr(e, v, 4);
	pthread_mutex_unlock(&mx);
	return a;
}

/* mode is not used: strength and style set the play */
JNIEXPORT jboolean JNICALL JN(generateAIMove_1Start)(JNIEnv *e, jobject o, jint str, jint sty, jint mode)
{
	pthread_mutex_lock(&mx);
	start(str, sty);
	pthread_mutex_unlock(&mx);
	return 1;
}

JNIEXPORT jboolean JNICALL JN(generateAIMove_1Continue)(JNIEnv *e, jobject o)
{
	int r;
	pthread_mutex_lock(&mx);
	r = slice();
	pthread_mutex_unlock(&mx);
	return r;
}

JNIEXPORT jbyteArray JNICALL JN(getEngVersion)(JNIEnv *e, jobject o)
{
	jbyteArray a = (*e)->NewByteArray(e, 3);
	if (a)
		(*e)->SetByteArrayRegion(e, a, 0, 3, (const jbyte *)"1.0");
	return a;
}

/* display order: trump first (R L A K Q 10 9), then the other suits high to low */
JNIEXPORT jintArray JNICALL JN(getHandCards)(JNIEnv *e, jobject o, jint p)
{
	static const int ord[4] = { 0, 2, 1, 3 };
	int v[15], n = 0, i, s, t, k;
	jintArray a;
	pthread_mutex_lock(&mx);
	t = g.trump < 0 ? 4 : g.trump;
	for (i = 0; i < 5 && p >= 0 && p < 4; i++) {
		s = i ? ord[i - 1] : t;
		if (i && s == t)
			continue;
		for (k = 6; s < 4 && k >= 0; k--) {
			U c = g.hand[p] & sm[t][s];
			for (; c; c &= c - 1)
				if (pw[t][CTZ(c)] == k)
					v[n++] = CODE(CTZ(c));
		}
	}
	while (n < 15)
		v[n++] = -1;
	a = arr(e, v, 15);
	pthread_mutex_unlock(&mx);
	return a;
}

JNIEXPORT jintArray JNICALL JN(getTableCards)(JNIEnv *e, jobject o)
{
	int v[4], i;
	jintArray a;
	pthread_mutex_lock(&mx);
	for (i = 0; i < 4; i++)
		v[i] = g.tab[i] < 0 ? 0 : CODE(g.tab[i]);
	a = arr(e, v, 4);
	pthread_mutex_unlock(&mx);
	return a;
}

/* team scores, pass flags (1 round one, 2 round two), tricks per seat */
JNIEXPORT jintArray JNICALL JN(getScoreData)(JNIEnv *e, jobject o)
{
	int v[10], i;
	jintArray a;
	pthread_mutex_lock(&mx);
	v[0] = g.score[0];
	v[1] = g.score[1];
	for (i = 0; i < 4; i++) {
		v[2 + i] = g.pass[i];
		v[6 + i] = g.tricks[i];
	}
	a = arr(e, v, 10);
	pthread_mutex_unlock(&mx);
	return a;
}

GETA(getScoreTableData, g.score, 2)

JNIEXPORT jintArray JNICALL JN(getMoveFromHistory)(JNIEnv *e, jobject o, jint i)
{
	static const int none[4];
	jintArray a;
	pthread_mutex_lock(&mx);
	a = arr(e, i >= 0 && i < th ? hist[i] : none, 4);
	pthread_mutex_unlock(&mx);
	return a;
}

GETA(getEngineStats, g.st, 128)

JNIEXPORT void JNICALL JN(rewindSingleMove)(JNIEnv *e, jobject o)
{
	pthread_mutex_lock(&mx);
	if (nh > 0)
		replay(nh - 1);
	pthread_mutex_unlock(&mx);
}

JNIEXPORT void JNICALL JN(jumpToGivenMove)(JNIEnv *e, jobject o, jint i)
{
	pthread_mutex_lock(&mx);
	if (i >= 0 && i <= th)
		replay(i);
	pthread_mutex_unlock(&mx);
}
