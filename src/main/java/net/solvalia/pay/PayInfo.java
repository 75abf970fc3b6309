package net.solvalia.pay;

/**
 * Payment information holder of the pay helpers; the top-up screen keeps one, no member is read.
 */
public class PayInfo {
}
