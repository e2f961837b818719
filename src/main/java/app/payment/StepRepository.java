package app.payment;

/**
 * Repository of a payment step (StepDependencies).
 */
public interface StepRepository {
}
