market://details?id=com.example.tornado
