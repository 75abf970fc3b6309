package net.torlevo.cargosend.entity;

/** An extra fee of a bulk order (orderapi 4010, customFee[]): the shared fee record. */
public class FeeRecord extends net.torlevo.utillibrary.Entity.FeeRecord {
}
