package app.core3;

public class ApplicationComponent implements ClassInfo {
    ApplicationComponent(AppContextHolder contextHolder) {
    }
}
