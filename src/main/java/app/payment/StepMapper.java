package app.payment;

/**
 * Mapper of a payment step's answer (StepDependencies).
 */
public interface StepMapper {
}
