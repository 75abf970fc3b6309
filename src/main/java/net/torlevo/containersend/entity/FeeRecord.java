package net.torlevo.containersend.entity;

/** An extra fee of a container order (orderapi 4010, customFee[]): the shared fee record. */
public class FeeRecord extends net.torlevo.utillibrary.Entity.FeeRecord {
}
