package policyfiles;

/**
 * The component of the policy file manager, which keeps the files that policies deliver.
 */
public interface PolicyFileManagerComponent {
}
