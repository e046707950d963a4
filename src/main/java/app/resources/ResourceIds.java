/*
 * Holds nothing but public constants: int arrays and int scalars, with no methods and no
 * instances. Each array is in strictly ascending order. Every array entry falls in one of two
 * bands, 16842754 to 16844165 or 2130968617 to 2130969953, so in any array that mixes them the
 * lower-band entries come first. The scalars range from 0 to 64 and many share a value, so two
 * names with equal values cannot be told apart at run time. Callers read these fields directly,
 * and nothing here checks how an array and a scalar are paired.
 */
package app.resources;

/**
 * Attribute id arrays and the index constants used with them.
 */
public final class ResourceIds {

    /**
     * Nine entries, so an int used as an index into A must lie in 0 to 8: A[8] is 2130969886, and
     * A[9] would throw ArrayIndexOutOfBoundsException. The final modifier fixes only the
     * reference. A write such as A[0] = x from any class would change what every reader sees and
     * could break the ascending order.
     */
    public static final int[] A = {16843065, 2130969101, 2130969155, 2130969426, 2130969659, 2130969661, 2130969881, 2130969884,
            2130969886};

    /**
     * A0 through Z0 rise by exactly one per letter, from 5 at A0 to 30 at Z0, so each is its
     * letter's position plus four; K0, the eleventh letter, is 15. The lower-case a0 to r0 count
     * from 0 to 17. After s0, which is an array, t0 is 3 and v0 to z0 run from 0 to 4.
     */
    public static final int A0 = 5;

    /**
     * A1, B1 and C1 are 0, 1 and 2. E1 through Z1 count from 0 to 21, and a1 through j1 from 31 to
     * 41, with 38 skipped between g1 at 37 and h1 at 39. The lower-case l1 to r1, t1 to v1 and x1
     * to y1 each restart at 0.
     */
    public static final int A1 = 0;

    /**
     * A static final int set from a literal is a compile-time constant, and that holds for every
     * scalar here. javac copies its value into each class that reads it, so a changed value
     * reaches those classes only when they are recompiled. The arrays are read at run time and are
     * not copied this way.
     */
    public static final int A2 = 32;

    public static final int A3 = 8;

    public static final int A4 = 2;

    public static final int A5 = 31;

    public static final int A6 = 19;

    public static final int A7 = 6;

    /**
     * A8 through M8 count from 42 to 54, and N8 through U8 from 57 to 64, skipping 55 and 56; W8,
     * X8 and Y8 restart at 0, 1 and 2. U8, at 64, is the largest scalar. J7 is the only array with
     * 65 or more entries, so 64 is a valid index only there.
     */
    public static final int A8 = 42;

    public static final int B = 1;

    public static final int B0 = 6;

    public static final int B1 = 1;

    public static final int B2 = 35;

    public static final int B3 = 9;

    public static final int B4 = 3;

    public static final int B5 = 32;

    public static final int B6 = 20;

    public static final int B7 = 7;

    public static final int B8 = 43;

    public static final int C = 2;

    public static final int C0 = 7;

    public static final int C1 = 2;

    public static final int C2 = 36;

    /**
     * Ten entries: four consecutive lower-band values, 16843191 to 16843194, which also sit at
     * indexes 1 to 4 of V2, then six upper-band values. The last, 2130969193, also appears in D4
     * and W4, so finding a value tells nothing about which array it was read from.
     */
    public static final int[] C3 = {16843191, 16843192, 16843193, 16843194, 2130969168, 2130969180, 2130969181, 2130969188,
            2130969189, 2130969193};

    public static final int C4 = 4;

    public static final int C5 = 33;

    public static final int C6 = 21;

    public static final int C7 = 8;

    public static final int C8 = 44;

    public static final int D = 3;

    public static final int D0 = 8;

    /**
     * Twenty-three entries, all upper-band, with valid indexes 0 to 22. The first three are
     * consecutive, 2130968796 to 2130968798, and indexes 4 to 11 hold the consecutive run
     * 2130968994 to 2130969001.
     */
    public static final int[] D1 = {2130968796, 2130968797, 2130968798, 2130968869, 2130968994, 2130968995, 2130968996, 2130968997,
            2130968998, 2130968999, 2130969000, 2130969001, 2130969008, 2130969086, 2130969378, 2130969628,
            2130969630, 2130969711, 2130969853, 2130969855, 2130969856, 2130969863, 2130969868};

    /**
     * A single entry, so only index 0 is valid. Its value equals k2[0], and k2 adds the next
     * integer, 2130968672, after it.
     */
    public static final int[] D2 = {2130968671};

    public static final int D3 = 0;

    /**
     * Fourteen entries, valid indexes 0 to 13. Like J it begins with 2130968659 and 2130968963,
     * and several of its values, among them 2130969167 and 2130969382, also appear in W4.
     */
    public static final int[] D4 = {2130968659, 2130968963, 2130969166, 2130969167, 2130969172, 2130969173, 2130969177, 2130969178,
            2130969179, 2130969191, 2130969192, 2130969193, 2130969203, 2130969382};

    public static final int[] D5 = {2130969361};

    /**
     * Eight entries. The one lower-band value, 16843039, is also held by J7, W4, Z and u0. Seven
     * upper-band values follow, running from 2130968617, the smallest upper-band value in any
     * array here, to 2130969372.
     */
    public static final int[] D6 = {16843039, 2130968617, 2130968633, 2130968656, 2130968659, 2130968660, 2130968963, 2130969372};

    public static final int D7 = 9;

    public static final int D8 = 45;

    public static final int E = 4;

    public static final int E0 = 9;

    /**
     * E1, E2, E4, E5 and E6 are all 0, as are A1, D3, K and many more. Equal scalars give the same
     * result wherever they are read. Java rejects duplicate case values, so two of them cannot
     * both label cases of one switch.
     */
    public static final int E1 = 0;

    public static final int E2 = 0;

    public static final int E3 = 1;

    public static final int E4 = 0;

    public static final int E5 = 0;

    public static final int E6 = 0;

    public static final int E7 = 10;

    public static final int E8 = 46;

    public static final int F = 5;

    public static final int F0 = 10;

    public static final int F1 = 1;

    /**
     * Four entries: the consecutive lower-band values 16843028 and 16843029, then 2130969187 and
     * 2130969293. Indexes 0 to 3 are valid.
     */
    public static final int[] F2 = {16843028, 16843029, 2130969187, 2130969293};

    public static final int F3 = 2;

    public static final int F4 = 1;

    public static final int[] F5 = {2130969427, 2130969923};

    public static final int F6 = 1;

    public static final int F7 = 12;

    public static final int F8 = 47;

    public static final int G = 6;

    public static final int G0 = 11;

    public static final int G1 = 2;

    public static final int G2 = 2;

    public static final int G3 = 3;

    public static final int G4 = 2;

    public static final int G5 = 0;

    public static final int G6 = 2;

    public static final int G7 = 14;

    public static final int G8 = 48;

    public static final int H = 7;

    public static final int H0 = 12;

    public static final int H1 = 3;

    public static final int H2 = 3;

    public static final int H3 = 4;

    public static final int H4 = 3;

    public static final int H5 = 1;

    public static final int H6 = 3;

    public static final int[] H7 = {2130969818};

    public static final int H8 = 49;

    public static final int I = 8;

    public static final int I0 = 13;

    public static final int I1 = 4;

    public static final int[] I2 = {16843017, 16843264, 2130969087};

    public static final int I3 = 5;

    public static final int I4 = 4;

    public static final int[] I5 = {2130969162};

    public static final int I6 = 4;

    public static final int I7 = 0;

    public static final int I8 = 50;

    /**
     * Twelve entries, valid indexes 0 to 11. Indexes 2 to 6 hold the consecutive run 2130969009 to
     * 2130969013. The last three values, 2130969498, 2130969500 and 2130969501, are also the first
     * three of M2.
     */
    public static final int[] J = {2130968659, 2130968963, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969104,
            2130969477, 2130969498, 2130969500, 2130969501};

    public static final int J0 = 14;

    public static final int J1 = 5;

    public static final int J2 = 0;

    public static final int J3 = 6;

    public static final int J4 = 5;

    public static final int J5 = 0;

    public static final int J6 = 5;

    /**
     * Sixty-five entries, five lower-band then sixty upper-band, so valid indexes are 0 to 64.
     * Because the order is strictly ascending, java.util.Arrays.binarySearch works on it.
     * Searching for 2130969649 returns 55, since 55 values precede it, and 2130969652 follows at
     * 56. A value not in the array gives a negative result rather than an exception.
     */
    public static final int[] J7 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968886,
            2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968969, 2130968970, 2130968971,
            2130968972, 2130968973, 2130968974, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983,
            2130968984, 2130968985, 2130968993, 2130969097, 2130969098, 2130969099, 2130969100, 2130969106,
            2130969107, 2130969109, 2130969110, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514,
            2130969524, 2130969525, 2130969526, 2130969568, 2130969569, 2130969570, 2130969649, 2130969652,
            2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969726, 2130969727, 2130969728};

    public static final int J8 = 51;

    public static final int K = 0;

    public static final int K0 = 15;

    public static final int K1 = 6;

    public static final int K2 = 1;

    public static final int K3 = 7;

    public static final int K4 = 6;

    public static final int[] K5 = {2130968678};

    public static final int K6 = 6;

    public static final int K7 = 0;

    public static final int K8 = 52;

    public static final int L = 1;

    public static final int L0 = 16;

    public static final int L1 = 7;

    public static final int L2 = 2;

    public static final int L3 = 8;

    public static final int L4 = 7;

    public static final int L5 = 0;

    public static final int L6 = 7;

    public static final int L7 = 1;

    public static final int L8 = 53;

    public static final int M = 2;

    public static final int M0 = 17;

    public static final int M1 = 8;

    /**
     * Four entries. The first three match J's last three, and 2130969504 follows them; Z holds the
     * same four values at indexes 13 to 16.
     */
    public static final int[] M2 = {2130969498, 2130969500, 2130969501, 2130969504};

    public static final int M3 = 9;

    public static final int M4 = 8;

    /**
     * Ten upper-band entries in two consecutive runs, 2130968873 to 2130968877 and 2130968879 to
     * 2130968883. The skipped value, 2130968878, appears in V2.
     */
    public static final int[] M5 = {2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968879, 2130968880, 2130968881,
            2130968882, 2130968883};

    /**
     * A single entry, equal to the second entry of both X3 and f4.
     */
    public static final int[] M6 = {2130969919};

    public static final int M7 = 2;

    public static final int M8 = 54;

    public static final int N = 3;

    public static final int N0 = 18;

    public static final int N1 = 9;

    public static final int N2 = 0;

    /**
     * Twelve entries: the lower-band 16843237 at index 0, then eleven upper-band values. 16843237
     * is also V2's last lower-band value, at index 5. N3 ends with 2130969712 and 2130969713, as
     * V2 and X5 do.
     */
    public static final int[] N3 = {16843237, 2130968722, 2130968744, 2130968746, 2130968747, 2130968748, 2130969611, 2130969649,
            2130969652, 2130969706, 2130969712, 2130969713};

    public static final int N4 = 9;

    public static final int N5 = 0;

    public static final int N6 = 0;

    public static final int N7 = 3;

    public static final int N8 = 57;

    public static final int O = 4;

    public static final int O0 = 19;

    public static final int O1 = 10;

    public static final int O2 = 1;

    public static final int O3 = 0;

    public static final int O4 = 10;

    public static final int O5 = 1;

    public static final int[] O6 = {16842754, 16842994, 16843087};

    public static final int O7 = 4;

    public static final int O8 = 58;

    public static final int P = 5;

    public static final int P0 = 20;

    public static final int P1 = 11;

    public static final int P2 = 2;

    public static final int P3 = 1;

    public static final int P4 = 11;

    public static final int P5 = 2;

    public static final int P6 = 0;

    public static final int P7 = 5;

    public static final int P8 = 59;

    public static final int Q = 6;

    public static final int Q0 = 21;

    public static final int Q1 = 12;

    public static final int[] Q2 = {2130969152, 2130969157};

    public static final int Q3 = 2;

    public static final int Q4 = 12;

    public static final int Q5 = 3;

    public static final int Q6 = 1;

    public static final int Q7 = 6;

    public static final int Q8 = 60;

    public static final int R = 7;

    public static final int R0 = 22;

    public static final int R1 = 13;

    public static final int R2 = 0;

    public static final int R3 = 3;

    public static final int R4 = 13;

    public static final int R5 = 4;

    public static final int R6 = 2;

    public static final int R7 = 7;

    public static final int R8 = 61;

    public static final int S = 8;

    public static final int S0 = 23;

    public static final int S1 = 14;

    public static final int S2 = 1;

    public static final int S3 = 4;

    public static final int[] S4 = {2130969095, 2130969175, 2130969383};

    public static final int S5 = 5;

    /**
     * Twenty-six entries, indexes 0 to 25. The first twenty-two are consecutive, 2130969734 to
     * 2130969755, so for k from 0 to 21 S6[k] equals 2130969734 plus k. The pattern breaks at
     * index 22, which holds 2130969757, followed by 2130969759, 2130969760 and 2130969761.
     */
    public static final int[] S6 = {2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741,
            2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749,
            2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969757, 2130969759,
            2130969760, 2130969761};

    public static final int S7 = 8;

    public static final int S8 = 62;

    public static final int T = 9;

    public static final int T0 = 24;

    public static final int T1 = 15;

    public static final int[] T2 = {16843296};

    public static final int T3 = 5;

    public static final int T4 = 0;

    public static final int T5 = 6;

    public static final int T6 = 0;

    public static final int T7 = 9;

    public static final int T8 = 63;

    public static final int U = 10;

    public static final int U0 = 25;

    public static final int U1 = 16;

    public static final int U2 = 0;

    public static final int U3 = 6;

    public static final int U4 = 1;

    public static final int U5 = 7;

    public static final int U6 = 1;

    public static final int U7 = 10;

    public static final int U8 = 64;

    public static final int V = 11;

    public static final int V0 = 26;

    public static final int V1 = 17;

    /**
     * Twenty-one entries, indexes 0 to 20: six lower-band values, then fifteen upper-band values.
     * The first, 16842964, is also found in W4 and a.
     */
    public static final int[] V2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968878,
            2130968963, 2130969134, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969611,
            2130969649, 2130969652, 2130969712, 2130969713};

    public static final int V3 = 10;

    public static final int V4 = 2;

    public static final int V5 = 8;

    public static final int V6 = 2;

    public static final int V7 = 11;

    public static final int[] V8 = {16842804, 2130968975, 2130968976};

    public static final int[] W = {16843072, 2130969170};

    public static final int W0 = 27;

    public static final int W1 = 18;

    public static final int W2 = 0;

    public static final int W3 = 11;

    /**
     * Thirty-four entries, valid indexes 0 to 33. Four lower-band values lead, and indexes 16 to
     * 22 hold the consecutive run 2130969180 to 2130969186.
     */
    public static final int[] W4 = {16842931, 16842964, 16842973, 16843039, 2130968688, 2130968933, 2130968934, 2130968953,
            2130968963, 2130969095, 2130969167, 2130969169, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969190,
            2130969193, 2130969194, 2130969382, 2130969649, 2130969652, 2130969715, 2130969716, 2130969717,
            2130969718, 2130969876};

    public static final int W5 = 9;

    public static final int W6 = 3;

    public static final int W7 = 12;

    public static final int W8 = 0;

    public static final int X = 0;

    public static final int X0 = 28;

    public static final int X1 = 19;

    public static final int X2 = 1;

    /**
     * Holds the same two values as f4, but the two are separate array objects. X3 == f4 is false
     * while java.util.Arrays.equals(X3, f4) is true, and a write to one leaves the other
     * unchanged.
     */
    public static final int[] X3 = {2130968716, 2130969919};

    public static final int X4 = 0;

    public static final int[] X5 = {2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969649,
            2130969652, 2130969712, 2130969713};

    public static final int X6 = 4;

    public static final int X7 = 13;

    public static final int X8 = 1;

    public static final int Y = 1;

    public static final int Y0 = 29;

    public static final int Y1 = 20;

    public static final int Y2 = 2;

    public static final int Y3 = 0;

    public static final int Y4 = 1;

    public static final int Y5 = 0;

    public static final int Y6 = 5;

    public static final int Y7 = 14;

    public static final int Y8 = 2;

    /**
     * Nineteen entries, valid indexes 0 to 18. The three lower-band values lead, and the last two,
     * 2130969649 and 2130969652, are the pair that i4 holds on its own.
     */
    public static final int[] Z = {16843039, 16843040, 16843840, 2130968659, 2130968673, 2130968674, 2130968675, 2130968676,
            2130968677, 2130968679, 2130968680, 2130968681, 2130969090, 2130969498, 2130969500, 2130969501,
            2130969504, 2130969649, 2130969652};

    public static final int Z0 = 30;

    public static final int Z1 = 21;

    public static final int Z2 = 3;

    public static final int Z3 = 1;

    public static final int Z4 = 2;

    public static final int Z5 = 1;

    public static final int Z6 = 6;

    public static final int Z7 = 15;

    /**
     * Eight entries: seven lower-band, then one upper-band, 2130968659, at index 7. The first
     * value, 16842804, is also the first of V8, p4 and u0.
     */
    public static final int[] Z8 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659};

    public static final int[] a = {16842964, 16843919, 16844096, 2130968963, 2130968992, 2130969289, 2130969290, 2130969710};

    public static final int a0 = 0;

    public static final int a1 = 31;

    public static final int a2 = 22;

    public static final int a3 = 4;

    public static final int[] a4 = {2130968927, 2130968933, 2130968934, 2130968936};

    public static final int a5 = 3;

    public static final int a6 = 2;

    public static final int a7 = 7;

    public static final int a8 = 16;

    public static final int a9 = 0;

    public static final int b = 0;

    public static final int b0 = 1;

    public static final int b1 = 32;

    public static final int[] b2 = {2130969214, 2130969215};

    public static final int b3 = 5;

    public static final int b4 = 0;

    public static final int b5 = 4;

    public static final int b6 = 3;

    public static final int b7 = 8;

    public static final int b8 = 17;

    public static final int b9 = 1;

    public static final int c = 1;

    public static final int c0 = 2;

    public static final int c1 = 33;

    public static final int c2 = 0;

    public static final int c3 = 6;

    public static final int c4 = 1;

    public static final int c5 = 5;

    public static final int c6 = 4;

    public static final int c7 = 9;

    public static final int c8 = 18;

    public static final int c9 = 2;

    public static final int d = 2;

    public static final int d0 = 3;

    public static final int d1 = 34;

    public static final int d2 = 1;

    public static final int d3 = 7;

    public static final int d4 = 2;

    public static final int d5 = 6;

    public static final int d6 = 5;

    public static final int d7 = 10;

    public static final int d8 = 19;

    public static final int d9 = 3;

    public static final int e = 3;

    public static final int e0 = 4;

    public static final int e1 = 35;

    public static final int[] e2 = {2130968795, 2130968963, 2130969002, 2130969102, 2130969666, 2130969672};

    public static final int e3 = 8;

    public static final int e4 = 3;

    public static final int e5 = 7;

    public static final int e6 = 6;

    public static final int e7 = 11;

    public static final int e8 = 20;

    public static final int e9 = 4;

    public static final int f = 4;

    public static final int f0 = 5;

    public static final int f1 = 36;

    public static final int f2 = 0;

    public static final int f3 = 9;

    public static final int[] f4 = {2130968716, 2130969919};

    public static final int f5 = 8;

    public static final int f6 = 9;

    public static final int f7 = 12;

    public static final int f8 = 21;

    public static final int f9 = 5;

    public static final int g = 5;

    public static final int g0 = 6;

    public static final int g1 = 37;

    public static final int g2 = 2;

    public static final int g3 = 10;

    public static final int g4 = 0;

    public static final int g5 = 9;

    public static final int g6 = 10;

    public static final int g7 = 13;

    public static final int g8 = 22;

    public static final int g9 = 6;

    public static final int h = 6;

    public static final int h0 = 7;

    public static final int h1 = 39;

    public static final int h2 = 3;

    public static final int h3 = 11;

    public static final int h4 = 1;

    public static final int h5 = 10;

    public static final int[] h6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969093, 2130969094, 2130969201, 2130969202,
            2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969844, 2130969845, 2130969846,
            2130969850, 2130969881, 2130969882, 2130969883, 2130969885};

    public static final int h7 = 14;

    public static final int h8 = 23;

    public static final int h9 = 7;

    public static final int i = 7;

    public static final int i0 = 8;

    public static final int i1 = 40;

    public static final int i2 = 4;

    public static final int i3 = 12;

    /**
     * Two entries, 2130969649 and 2130969652. The same pair appears side by side in J7, N3, V2,
     * W4, X5, Z, n2 and u0, while x4 holds only the first of them.
     */
    public static final int[] i4 = {2130969649, 2130969652};

    public static final int i5 = 11;

    public static final int i6 = 0;

    public static final int i7 = 15;

    public static final int i8 = 24;

    public static final int[] j = {2130969284, 2130969285, 2130969286};

    public static final int j0 = 9;

    public static final int j1 = 41;

    public static final int j2 = 5;

    public static final int j3 = 13;

    public static final int j4 = 0;

    public static final int j5 = 12;

    public static final int j6 = 2;

    public static final int j7 = 16;

    public static final int j8 = 25;

    public static final int k = 0;

    public static final int k0 = 10;

    public static final int[] k1 = {2130968743, 2130968762, 2130968763, 2130968764, 2130969644, 2130969674, 2130969675};

    public static final int[] k2 = {2130968671, 2130968672};

    public static final int k3 = 14;

    public static final int k4 = 1;

    public static final int k5 = 13;

    public static final int k6 = 3;

    public static final int k7 = 17;

    public static final int k8 = 26;

    public static final int l = 1;

    public static final int l0 = 11;

    public static final int l1 = 0;

    public static final int l2 = 0;

    public static final int l3 = 15;

    /**
     * Three entries. The last two, 16844159 and 2130969292, match p4's last two; only index 0
     * differs, 16843958 here against 16842804 in p4.
     */
    public static final int[] l4 = {16843958, 16844159, 2130969292};

    public static final int l5 = 14;

    public static final int l6 = 4;

    public static final int l7 = 18;

    public static final int l8 = 27;

    public static final int m = 2;

    public static final int m0 = 12;

    public static final int m1 = 1;

    public static final int m2 = 1;

    public static final int m3 = 16;

    public static final int m4 = 0;

    public static final int m5 = 15;

    public static final int m6 = 5;

    public static final int m7 = 19;

    public static final int m8 = 28;

    public static final int[] n = {2130968651, 2130968661, 2130968662, 2130968664, 2130968665, 2130968666, 2130969113, 2130969114,
            2130969374, 2130969486, 2130969924, 2130969925};

    public static final int n0 = 13;

    public static final int n1 = 2;

    /**
     * Thirty-seven entries, indexes 0 to 36. Indexes 6 to 27 hold the consecutive run 2130969014
     * to 2130969035, so there n2[k] equals 2130969008 plus k: k = 6 gives 2130969014 and k = 27
     * gives 2130969035.
     */
    public static final int[] n2 = {16842766, 2130968659, 2130968660, 2130968685, 2130968963, 2130968977, 2130969014, 2130969015,
            2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
            2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031,
            2130969032, 2130969033, 2130969034, 2130969035, 2130969102, 2130969115, 2130969376, 2130969572,
            2130969611, 2130969649, 2130969652, 2130969666, 2130969918};

    public static final int n3 = 19;

    public static final int n4 = 1;

    public static final int n5 = 16;

    public static final int n6 = 6;

    public static final int n7 = 20;

    public static final int n8 = 29;

    public static final int o = 0;

    public static final int o0 = 14;

    public static final int o1 = 3;

    public static final int o2 = 0;

    public static final int o3 = 20;

    public static final int o4 = 2;

    public static final int o5 = 17;

    public static final int o6 = 7;

    public static final int o7 = 21;

    public static final int o8 = 30;

    public static final int p = 1;

    public static final int p0 = 15;

    public static final int p1 = 4;

    public static final int p2 = 1;

    public static final int[] p3 = {2130968742, 2130969644, 2130969675};

    public static final int[] p4 = {16842804, 16844159, 2130969292};

    public static final int p5 = 18;

    public static final int p6 = 8;

    public static final int p7 = 22;

    public static final int p8 = 31;

    public static final int q = 2;

    public static final int q0 = 16;

    public static final int q1 = 5;

    public static final int q2 = 2;

    public static final int q3 = 0;

    public static final int q4 = 0;

    public static final int q5 = 19;

    public static final int q6 = 9;

    public static final int q7 = 23;

    public static final int q8 = 32;

    public static final int r = 3;

    public static final int r0 = 17;

    public static final int r1 = 6;

    public static final int r2 = 3;

    public static final int r3 = 1;

    public static final int r4 = 1;

    public static final int r5 = 20;

    public static final int r6 = 10;

    public static final int r7 = 24;

    public static final int r8 = 33;

    public static final int s = 4;

    public static final int[] s0 = {16843071, 16843072, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724, 2130968725,
            2130968861, 2130968862, 2130968864, 2130968865, 2130968867};

    public static final int[] s1 = {2130969156, 2130969158, 2130969159};

    public static final int s2 = 4;

    public static final int s3 = 2;

    public static final int s4 = 2;

    public static final int s5 = 21;

    public static final int s6 = 11;

    public static final int s7 = 25;

    public static final int s8 = 34;

    public static final int t = 5;

    public static final int t0 = 3;

    public static final int t1 = 0;

    public static final int t2 = 5;

    public static final int[] t3 = {16843277, 2130968907, 2130968908, 2130968909, 2130968910, 2130969483, 2130969588, 2130969951,
            2130969952, 2130969953};

    public static final int[] t4 = {2130969477, 2130969722, 2130969854};

    public static final int t5 = 22;

    public static final int t6 = 12;

    /**
     * Sixteen entries: twelve lower-band values, then four upper-band ones at indexes 12 to 15.
     * Any index from 0 to 11 therefore yields a value no greater than 16844165.
     */
    public static final int[] t7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969075, 2130969084, 2130969768, 2130969823};

    public static final int t8 = 35;

    public static final int u = 6;

    /**
     * Forty-two entries, indexes 0 to 41, the longest array after J7. Seven lower-band values fill
     * indexes 0 to 6, and indexes 25 to 31 hold the consecutive run 2130968785 to 2130968791.
     */
    public static final int[] u0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968744, 2130968745,
            2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
            2130968758, 2130968759, 2130968760, 2130968761, 2130968766, 2130968767, 2130968768, 2130968770,
            2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968977,
            2130969102, 2130969135, 2130969139, 2130969611, 2130969649, 2130969652, 2130969666, 2130969813,
            2130969828};

    public static final int u1 = 1;

    public static final int u2 = 6;

    public static final int u3 = 1;

    public static final int u4 = 0;

    public static final int u5 = 23;

    public static final int u6 = 13;

    public static final int u7 = 0;

    public static final int u8 = 36;

    public static final int v = 7;

    public static final int v0 = 0;

    public static final int v1 = 2;

    public static final int v2 = 7;

    public static final int v3 = 2;

    public static final int v4 = 1;

    public static final int v5 = 24;

    public static final int v6 = 14;

    public static final int v7 = 1;

    public static final int v8 = 37;

    public static final int w = 8;

    public static final int w0 = 1;

    public static final int[] w1 = {2130968781, 2130968784};

    /**
     * s2 through v2 count from 4 to 7, then w2 through z2 jump to 28 to 31. Each value is its own
     * literal, so changing one moves no other.
     */
    public static final int w2 = 28;

    public static final int w3 = 3;

    public static final int w4 = 2;

    public static final int w5 = 25;

    public static final int w6 = 15;

    public static final int w7 = 2;

    public static final int w8 = 38;

    public static final int x = 9;

    public static final int x0 = 2;

    public static final int x1 = 0;

    public static final int x2 = 29;

    public static final int x3 = 4;

    /**
     * Five entries: three lower-band values, then 2130969330 and 2130969649. Valid indexes are 0
     * to 4.
     */
    public static final int[] x4 = {16843093, 16843097, 16843173, 2130969330, 2130969649};

    public static final int x5 = 26;

    public static final int x6 = 16;

    public static final int x7 = 3;

    public static final int x8 = 39;

    public static final int y = 10;

    public static final int y0 = 3;

    public static final int y1 = 1;

    public static final int y2 = 30;

    public static final int y3 = 6;

    public static final int y4 = 0;

    public static final int y5 = 29;

    public static final int y6 = 17;

    public static final int y7 = 4;

    public static final int y8 = 40;

    public static final int z = 11;

    public static final int z0 = 4;

    public static final int[] z1 = {2130968782, 2130969361, 2130969645};

    public static final int z2 = 31;

    public static final int z3 = 7;

    public static final int z4 = 1;

    public static final int z5 = 30;

    public static final int z6 = 18;

    public static final int z7 = 5;

    /**
     * Like every scalar here, z8 is a literal, and no field is computed from another. Adding an
     * entry to an array therefore leaves every scalar unchanged, including any used as an index
     * into it.
     */
    public static final int z8 = 41;
}
