/*
 * Pairs a step repository with a step mapper. Both are null-checked, so a missing one throws
 * NullPointerException at construction.
 */
package app.payment;

public final class StepDependencies {
    public final StepRepository repository;

    public final StepMapper mapper;

    public StepDependencies(StepRepository repository, StepMapper mapper) {
        repository.getClass();

        mapper.getClass();

        this.repository = repository;

        this.mapper = mapper;
    }
}
