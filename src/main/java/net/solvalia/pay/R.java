package net.solvalia.pay;

public final class R {
}
